package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Each method wraps exactly one apiService call in safeApiCall and returns its BaseBean unchanged;
 * no method reads, alters or validates the map itself.
 */
class MainRepository : BaseRepository() {
    suspend fun tieReplyNumAdd(map: Map<String, String>): BaseBean<TaiPay> {
        return safeApiCall {
            apiService.tieReplyNumAdd(map.toReqBody())
        }
    }
    suspend fun getMineData(): BaseBean<MineBean> {
        return safeApiCall {
            apiService.getMineData()
        }
    }
    suspend fun creditOrderPay(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.creditOrderPay(map.toReqBody())
        }
    }
    suspend fun acceptTie(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.acceptTie(map.toReqBody())
        }
    }

    suspend fun tieReplyLike(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.tieReplyLike(map.toReqBody())
        }
    }

    suspend fun appointmentOrderReminder(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.appointmentOrderReminder(map.toReqBody())
        }
    }

    suspend fun openAppointmentOrder(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.openAppointmentOrder(map.toReqBody())
        }
    }

    /**
     * A thank returns a HideCommentOrderBean payload, not Empty, so callers read its data.
     */
    suspend fun tieReplyThank(map: Map<String, String>): BaseBean<HideCommentOrderBean> {
        return safeApiCall {
            apiService.tieReplyThank(map.toReqBody())
        }
    }

    suspend fun publishTie(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.publishTie(map.toReqBody())
        }
    }

    suspend fun bbsCon(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.bbsCon(map.toReqBody())
        }
    }

    suspend fun getSimilarMasterList(map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>> {
        return safeApiCall {
            // Unlike every other call here, this map goes to apiService as-is rather than through
            // toReqBody, so the two encodings must not be swapped when editing.
            apiService.getSimilarMasterList(map)
        }
    }
}
