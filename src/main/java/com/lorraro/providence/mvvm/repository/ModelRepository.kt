/*
 * Wraps two order-info requests in safeApiCall, so each result is nullable. The fetch hands its
 * map to apiService unchanged, while the post converts it first.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.OrderInfoBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class ModelRepository:BaseRepository() {

    suspend fun getOrderDataInfo(map: Map<String, String>): BaseBean<OrderInfoBean?>? {
        return safeApiCall {
            apiService.getOrderDataInfo(map)
        }
    }

    suspend fun postOrderDataInfo(map: Map<String, String>): BaseBean<Empty?>? {
        return safeApiCall {
            // Only the post path converts the map with toReqBody; the fetch above sends the raw
            // map.
            val mapBody = map.toReqBody()
            apiService.postOrderDataInfo(mapBody)
        }
    }
}
