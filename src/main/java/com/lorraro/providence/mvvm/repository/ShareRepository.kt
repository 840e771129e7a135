/*
 * Exposes four share-related API calls as suspend functions, each delegating to apiService inside
 * BaseRepository's safeApiCall and returning a nullable BaseBean.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class ShareRepository : BaseRepository() {

    /**
     * The map is passed to apiService unchanged, and callers must handle a null result.
     */
    suspend fun getShareOrderData(map: Map<String, String>): BaseBean<ShareDetailBean>? = safeApiCall {
        apiService.getShareOrderData(map)
    }

    suspend fun getShareListData(map: Map<String, String>): BaseBean<AllShareBean>? = safeApiCall {
        apiService.getShareListData(map)
    }


    /**
     * Unlike the two fetches above, the map is converted with toReqBody before sending, as in
     * masterBask.
     */
    suspend fun reviewsChoice(map: Map<String, String>): BaseBean<Empty>? = safeApiCall {
        apiService.reviewsChoice(map.toReqBody())
    }

    suspend fun masterBask(map: Map<String, String>): BaseBean<Empty>? = safeApiCall {
        apiService.masterBask(map.toReqBody())
    }

}
