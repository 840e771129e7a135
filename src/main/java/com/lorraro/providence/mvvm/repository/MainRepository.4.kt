package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.entity.TermItemBean
import com.lorraro.providence.entity.TopicTermListBean
import com.lorraro.providence.ext.getApiService
import com.lorraro.providence.ext.toReqBody

/**
 * Each method forwards its map, unchanged, to the same-named getApiService() call inside
 * safeApiCall, so every request shares one call path.
 */
class MainRepository:BaseRepository() {
    suspend fun getHomeTermList(map:MutableMap<String, String>): BaseBean<List<TermItemBean>> {
        return safeApiCall { getApiService().getHomeTermList(map) }
    }

    suspend fun getSetTopicTermList(map:MutableMap<String, String>): BaseBean<TopicTermListBean> {
        return safeApiCall { getApiService().getSetTopicTermList(map) }
    }

    suspend fun getTermList(map:MutableMap<String, String>): BaseBean<BaseListBean<TermItemBean>> {
        return safeApiCall { getApiService().getTermList(map) }
    }
    suspend fun getEWHomeData(map:MutableMap<String, String>): BaseBean<MainBean> {
        return safeApiCall { getApiService().getEWHomeData(map) }
    }
    suspend fun getShareListData(map:MutableMap<String, String>): BaseBean<AllShareBean> {
        return safeApiCall { getApiService().getShareListData(map) }
    }
    suspend fun getShareOrderData(map:MutableMap<String, String>): BaseBean<ShareDetailBean> {
        return safeApiCall { getApiService().getShareOrderData(map) }
    }
    suspend fun postUserFeedback(map:MutableMap<String, String>): BaseBean<Empty> {
        return safeApiCall { getApiService().postUserFeedback(map) }
    }
    suspend fun describeFaceVerify(map:MutableMap<String, String>): BaseBean<DescribeFaceVerifyBeans> {
        // Unlike most calls here, the face-verify calls pass the map through toReqBody() rather
        // than as is, so keep that conversion if the endpoint signature changes.
        return safeApiCall { getApiService().describeFaceVerify(map.toReqBody()) }
    }
    suspend fun getOrderTempInfo(map:MutableMap<String, String>): BaseBean<EWCreateOrderBean> {
        return safeApiCall { getApiService().getOrderTempInfo(map) }
    }

    /**
     * Converts the map with toReqBody() like describeFaceVerify, unlike the other calls.
     */
    suspend fun initFaceVerify(map:MutableMap<String, String>): BaseBean<InitFaceVerifysBean> {
        return safeApiCall { getApiService().initFaceVerify(map.toReqBody()) }
    }
}
