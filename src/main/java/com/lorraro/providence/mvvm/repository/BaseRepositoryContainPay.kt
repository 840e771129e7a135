/*
 * Payment calls for subclasses to inherit: each turns its map into a request body and sends it
 * through safeApiCall, so failures return null.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

open class BaseRepositoryContainPay : BaseRepository() {

 suspend fun payBalance(map: Map<String, String>) = safeApiCall {
        apiService.payBalance(map.toReqBody())
    }

    suspend fun getPayMsg(map: Map<String, String>) = safeApiCall {
        apiService.getPayMsg(map.toReqBody())
    }

}
