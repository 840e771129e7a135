/*
 * Exposes three master-bonus API calls, each wrapped in BaseRepository's safeApiCall; the two that
 * take a map send it as a request body through toReqBody.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class WelfareRecordRepository : BaseRepository() {
    suspend fun getmasterBonusList() = safeApiCall {
        apiService.getmasterBonusList()
    }

    suspend fun cancelMasterBonus(map: Map<String, String>) = safeApiCall {
        apiService.cancelMasterBonus(map.toReqBody())
    }

    suspend fun masterBonusRequirement(map: Map<String, String>) = safeApiCall {
        apiService.masterBonusRequirement(map.toReqBody())
    }

}
