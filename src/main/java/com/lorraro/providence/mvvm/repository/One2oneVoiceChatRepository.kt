/*
 * Sends the renewal-order request for one-to-one voice chat through safeApiCall, after converting
 * the parameter map with toReqBody.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

// 1v1语聊
class One2oneVoiceChatRepository : BaseRepositoryContainPay() {
    // 创建语聊聊天的续费订单
    suspend fun createVoiceChatOrderRenewals(map: Map<String, String>): BaseBean<One2oneCreateRenewOrderBean>? {
        // The return type is nullable, so callers must check for null before reading the renewal
        // order bean.
        return safeApiCall {
            var body = map.toReqBody()
            apiService.createVoiceChatOrderRenewals(body)
        }
    }
}
