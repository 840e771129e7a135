package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.getApiService
import com.lorraro.providence.ext.toReqBody

/**
 * Every call goes through safeApiCall. Request maps are sent as request bodies via toReqBody.
 */
class WelfareRecordRepository : BaseRepository() {
    suspend fun getmasterBonusList() = safeApiCall {
        getApiService().getmasterBonusList()
    }

    suspend fun cancelMasterBonus(map: Map<String, String>) = safeApiCall {
        getApiService().cancelMasterBonus(map.toReqBody())
    }

    suspend fun masterBonusRequirement(map: Map<String, String>) = safeApiCall {
        getApiService().masterBonusRequirement(map.toReqBody())
    }

}
