/*
 * Wraps remote calls for quick-pay card binding, payment confirmation, SMS codes, audit status and
 * vote data. Each call runs through BaseRepository's safeApiCall, so callers get whatever result
 * type that helper builds rather than a raw response. Two request styles coexist: maps with
 * nullable values are turned into a request body with toReqBody, while maps with non-null String
 * values go to apiService unchanged. The class keeps no state, so every call stands alone.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class QuickPayRepository : BaseRepository() {
    //	获取自动审核状态。
    suspend fun checkIsAudit() = safeApiCall {
        apiService.checkIsAudit()
    }

    //	跳转第三方页面进行审核。
    suspend fun goAudit(map: Map<String, String?>) = safeApiCall {
        apiService.goAudit(map.toReqBody())
    }

    /**
     * Unlike the toReqBody calls, this map is handed over as is, so its values must be non-null.
     */
    suspend fun getBoundQuickCardList(map: Map<String, String>) = safeApiCall {
        apiService.getBoundQuickCardList(map)
    }

    /**
     * The vote calls also pass the map unconverted.
     */
    suspend fun getMasterVoteTeacherData(map: Map<String, String>) = safeApiCall {
        apiService.getMasterVoteTeacherData(map)
    }

    suspend fun masterVoteCancel(map: Map<String, String>) = safeApiCall {
        apiService.masterVoteCancel(map)
    }

    suspend fun getMasterVoteData(map: Map<String, String>) = safeApiCall {
        apiService.getMasterVoteData(map)
    }

    /**
     * Calls a separate apiService method from masterVoteCancel, despite the similar name.
     */
    suspend fun getmasterVoteCancel(map: Map<String, String>) = safeApiCall {
        apiService.getmasterVoteCancel(map)
    }

    //	创建绑定一键支付结算卡。
    suspend fun createBindQuickCard(map: Map<String, String?>) = safeApiCall {
        apiService.createBindQuickCard(map.toReqBody())
    }

    //	确认绑定一键支付结算卡。
    suspend fun enterBindQuickCard(map: Map<String, String?>) =
        safeApiCall {
            apiService.enterBindQuickCard(map.toReqBody())
        }

    //	创建一键绑定结算卡。
    suspend fun createOneKeyBindBankCard(map: Map<String, String?>) =
        safeApiCall {
            apiService.createOneKeyBindBankCard(map.toReqBody())
        }

    //	解绑支持一键支付的结算卡。
    suspend fun unBindBankCard(map: Map<String, String?>) = safeApiCall {
        apiService.unBindBankCard(map.toReqBody())
    }

    //	确认一键支付。
    suspend fun confirmQuickPay(map: Map<String, String?>) = safeApiCall {
        apiService.confirmQuickPay(map.toReqBody())
    }

    //	一键支付短信验证码。
    suspend fun createQuickPaySmsCode(map: Map<String, String?>) =
        safeApiCall {
            apiService.createQuickPaySmsCode(map.toReqBody())
        }

    //获取一键支付信息
    suspend fun getSumaPayInfo(map: Map<String, String?>) = safeApiCall {
        apiService.getSumaPayInfo(map.toReqBody())
    }
}
