package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.UserNumberBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Remote calls for rewards, payments, college study, user numbers and home-page data.
 * Each call goes through the safeApiCall wrapper.
 */
class MainRepository : BaseRepository() {

    /**
     * The map is passed to apiService as it is. Only the calls that use toReqBody convert their
     * map.
     */
    suspend fun getUserRewardCoupons(map: Map<String, String>): BaseBean<Empty> =
        safeApiCall { apiService.getUserRewardCoupons(map) }

    /**
     * Every payment call turns its map into a request body with toReqBody. Changing that
     * conversion changes how all of these calls send their keys.
     */
    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty> =
        safeApiCall { apiService.payBalance(map.toReqBody()) }

    suspend fun collegeStudy(map: Map<String, String>): BaseBean<Empty> =
        safeApiCall { apiService.collegeStudy(map.toReqBody()) }

    /**
     * This is the only call here that takes no parameters.
     */
    suspend fun userNumber(): BaseBean<UserNumberBean> =
        safeApiCall { apiService.userNumber() }

    suspend fun hupiPay(map: Map<String, String>): BaseBean<PayResultDataVo> =
        safeApiCall { apiService.hupiPay(map.toReqBody()) }

    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo> =
        safeApiCall { apiService.getPayMsg(map.toReqBody()) }

    suspend fun getPayMsgNew(map: Map<String, String>): BaseBean<PayResultDataVo> =
        safeApiCall { apiService.getPayMsgNew(map.toReqBody()) }

    /**
     * Unlike the other payment calls, this returns FastPayOrderInfoBean rather than
     * PayResultDataVo.
     */
    suspend fun createQuickPayOrder(map: Map<String, String>):BaseBean<FastPayOrderInfoBean> =
        safeApiCall { apiService.createQuickPayOrder(map.toReqBody()) }

    /**
     * Both home-data calls return MainBean, so callers can handle either response the same way.
     */
    suspend fun getHomeData(map: Map<String, String>): BaseBean<MainBean> =
        safeApiCall { apiService.getHomeData(map) }

    suspend fun getGrhHomeData(map: Map<String, String>): BaseBean<MainBean> =
        safeApiCall { apiService.getGrhHomeData(map) }

    suspend fun getIndexModals(map: Map<String, String>): BaseBean<IndexModalsBean> =
        safeApiCall { apiService.getIndexModals(map) }
}
