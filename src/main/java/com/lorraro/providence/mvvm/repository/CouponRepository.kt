/*
 * Repository for the master-bonus and order-payment endpoints: each method wraps one apiService
 * call in safeApiCall, so a failure gives null or a parsed error bean rather than an exception.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class CouponRepository : BaseRepository() {

    suspend fun masterBonus() = safeApiCall {
        apiService.masterBonus()
    }

    suspend fun AddMasterBonus(map: Map<String, String>) = safeApiCall {
        apiService
            .AddMasterBonus(map.toReqBody())
    }

    suspend fun payOrder(map: Map<String, String>) = safeApiCall {
        apiService
            .payOrder(map.toReqBody())
    }


}
