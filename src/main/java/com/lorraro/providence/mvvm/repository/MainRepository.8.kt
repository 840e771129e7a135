package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AssignOrdersBean
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.ServiceAgreementBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Each method sends one apiService request inside safeApiCall and returns the whole BaseBean,
 * leaving callers to unwrap the payload. Map arguments go through toReqBody, so every value must
 * already be a String.
 */
class MainRepository : BaseRepository() {

    suspend fun login(map: Map<String, String>): BaseBean<LoginBean>? {
        return null
    }

    suspend fun postTieRenew(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.postTieRenew(map.toReqBody())
        }
    }

    suspend fun assignOrders(): BaseBean<AssignOrdersBean> {
        return safeApiCall {
            apiService.assignOrders()
        }
    }

    suspend fun masterAlipayAuthorize(map: Map<String, String>): BaseBean<AuthResultSuccess> {
        return safeApiCall {
            apiService.masterAlipayAuthorize(map.toReqBody())
        }
    }

    suspend fun createOrderTemp(map: Map<String, String>): BaseBean<EWCreateOrderBean> {
        return safeApiCall {
            apiService.createOrderTemp(map.toReqBody())
        }
    }

    /**
     * Parsed into the same AuthResultSuccess type as masterAlipayAuthorize, so changing that
     * entity changes both responses.
     */
    suspend fun nextRedPacket(): BaseBean<AuthResultSuccess> {
        return safeApiCall {
            apiService.nextRedPacket()
        }
    }

    suspend fun getUserBirthdayGift(map: Map<String, String>): BaseBean<UserBirthdayGiftsBean> {
        return safeApiCall {
            apiService.getUserBirthdayGift(map.toReqBody())
        }
    }

    suspend fun payActivityOrder(map: Map<String, String>): BaseBean<DDCreateOrderBean> {
        return safeApiCall {
            apiService.payActivityOrder(map.toReqBody())
        }
    }

    /**
     * Shares UserBirthdayGiftsBean with getUserBirthdayGift, so a field added for one appears in
     * both.
     */
    suspend fun presalOrder(): BaseBean<UserBirthdayGiftsBean> {
        return safeApiCall {
            apiService.presalOrder()
        }
    }

    suspend fun postDuration(map: Map<String, String>): BaseBean<DurationBean> {
        return safeApiCall {
            apiService.postDuration(map.toReqBody())
        }
    }

    suspend fun getMasterServiceAgreement(): BaseBean<ServiceAgreementBean> {
        return safeApiCall {
            apiService.getMasterServiceAgreement()
        }
    }

    /**
     * The payload type is Empty, so callers learn the outcome only from the BaseBean wrapper.
     */
    suspend fun postMasterServiceAgreement(map: Map<String, String>): BaseBean<Empty> {
        return safeApiCall {
            apiService.postMasterServiceAgreement(map.toReqBody())
        }
    }
}
