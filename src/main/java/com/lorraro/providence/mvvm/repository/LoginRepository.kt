/*
 * Runs account-related network calls for view models from coroutines. Every method follows one
 * pattern: it passes a lambda that calls the matching apiService endpoint to safeApiCall,
 * inherited from BaseRepository, and returns whatever that produces. Before sending, request maps
 * are converted with toReqBody, except in the three methods that pass the map directly. No state
 * is held, so calls can be made in any order.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AreaListBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BlockManagementListBean
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.GetSmsBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.IsVerifyBean
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.Register2Bean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Stateless: each method only forwards to the shared apiService, so one instance can serve any
 * number of callers.
 */
class LoginRepository : BaseRepository() {

    /**
     * Typical shape: toReqBody turns the caller's string map into a request body, the suspend call
     * runs inside safeApiCall, and the caller must handle a null result, as the return type
     * allows.
     */
    suspend fun login(map: Map<String, String>): BaseBean<LoginBean>? {
        return safeApiCall { apiService.login(map.toReqBody()) }
    }

    suspend fun track(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.track(map.toReqBody()) }
    }

    suspend fun autoLoginIIRegister(map: Map<String, String>): BaseBean<LoginBean>? {
        return safeApiCall { apiService.autoLoginIIRegister(map.toReqBody()) }
    }

    /**
     * Takes no arguments, and the area list comes back wrapped in BaseBean like every other
     * response here.
     */
    suspend fun getAreaData(): BaseBean<List<AreaListBean>>? {
        return safeApiCall { apiService.getAreaData() }
    }

    suspend fun resetPassword(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.resetPassword(map.toReqBody()) }
    }

    suspend fun completeRegister(map: Map<String, String>): BaseBean<Register2Bean>? {
        return safeApiCall { apiService.completeRegister(map.toReqBody()) }
    }

    suspend fun updateUserInfo(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.updateUserInfo(map.toReqBody()) }
    }

    suspend fun userAccountOperation(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.userAccountOperation(map.toReqBody()) }
    }

    suspend fun quickLogin(map: Map<String, String>): BaseBean<LoginBean>? {
        return safeApiCall { apiService.quickLogin(map.toReqBody()) }
    }

    /**
     * The map goes to apiService unchanged rather than through toReqBody, so the endpoint receives
     * the raw pairs; smsVerifyCode and userAccountIsVerify do the same.
     */
    suspend fun appVerificationCode(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.appVerificationCode(map) }
    }

    suspend fun smsVerifyCode(map: Map<String, String>): BaseBean<GetSmsBean>? {
        return safeApiCall { apiService.smsVerifyCode(map) }
    }

    suspend fun blackList(map: Map<String, String>): BaseBean<BlockManagementListBean>? {
        return safeApiCall { apiService.blackList(map.toReqBody()) }
    }

    suspend fun blackStore(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.blackStore(map.toReqBody()) }
    }

    suspend fun createOrder(map: Map<String, String>): BaseBean<BmOrderBean>? {
        return safeApiCall { apiService.createOrder(map.toReqBody()) }
    }

    suspend fun userAccountIsVerify(map: Map<String, String>): BaseBean<IsVerifyBean>? {
        return safeApiCall { apiService.userAccountIsVerify(map) }
    }

    suspend fun unbindOpenid(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.unbindOpenid(map.toReqBody()) }
    }

    suspend fun describeFaceVerify(map: Map<String, String>): BaseBean<DescribeFaceVerifyBeans>? {
        return safeApiCall { apiService.describeFaceVerify(map.toReqBody()) }
    }

    suspend fun initFaceVerify(map: Map<String, String>): BaseBean<InitFaceVerifysBean>? {
        return safeApiCall { apiService.initFaceVerify(map.toReqBody()) }
    }
}
