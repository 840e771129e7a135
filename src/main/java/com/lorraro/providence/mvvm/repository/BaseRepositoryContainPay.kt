package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.getApiService
import com.lorraro.providence.ext.toReqBody

/**
 * Payment calls for subclasses; failures come back as null or a parsed error body.
 */
open class BaseRepositoryContainPay : BaseRepository() {

 suspend fun payBalance(map: MutableMap<String, String>) = safeApiCall {
        getApiService().payBalance(map.toReqBody())
    }

    suspend fun getPayMsg(map: MutableMap<String, String>) = safeApiCall {
        getApiService().getPayMsg(map.toReqBody())
    }

}
