/*
 * Wraps calls on the shared apiService in suspend functions, one per endpoint, with no logic of
 * its own between the caller and the network layer. Every method runs its call inside safeApiCall,
 * inherited from BaseRepository, and declares a nullable BaseBean result, so every caller must
 * handle null. Methods pass their string map in one of two ways: some hand it to apiService
 * unchanged, and the others first turn it into a request body with toReqBody. The class keeps no
 * state, so calls can be made in any order.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AppealBean
import com.lorraro.providence.entity.AppealResultBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.CancelCauseBean
import com.lorraro.providence.entity.CoinBean
import com.lorraro.providence.entity.CommonReplyBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.entity.PayResultBannerEntity
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.SearchMasterBean
import com.lorraro.providence.entity.TargetOrderListBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody
import java.util.ArrayList

/**
 * Declares no fields, so each call's outcome depends only on its arguments, apiService and the
 * inherited safeApiCall.
 */
class OrderRepository : BaseRepository() {

    /**
     * The map goes through toReqBody before the call. Every method below that calls
     * map.toReqBody() follows this same pattern, and only the endpoint and the payload type
     * change.
     */
    suspend fun postConfirmOrder(map: Map<String, String>): BaseBean<ConfirmOrderBean>? {
        return safeApiCall {
            apiService.postConfirmOrder(map.toReqBody())
        }
    }

    /**
     * Unlike postConfirmOrder, the map reaches apiService.getPayResult unconverted, as in every
     * method here that passes map directly.
     */
    suspend fun getPayResult(map: Map<String, String>): BaseBean<PayResultBannerEntity>? {
        return safeApiCall {
            apiService.getPayResult(
                map
            )
        }
    }

    /**
     * The payload type is Empty, so a caller learns the outcome only from the BaseBean wrapper or
     * from a null return. The same holds for every method typed BaseBean<Empty>.
     */
    suspend fun juanzUserAuto(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.juanzUserAuto(map.toReqBody())
        }
    }

    suspend fun orderFeedback(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.orderFeedback(map.toReqBody())
        }
    }

    suspend fun orderGoBackRetrieve(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.orderGoBackRetrieve(map.toReqBody())
        }
    }

    /**
     * payOrder, guaranteeCorder and payActivityOrder all convert the map with toReqBody and all
     * yield DDCreateOrderBean, so one result handler can serve all three.
     */
    suspend fun payOrder(map: Map<String, String>): BaseBean<DDCreateOrderBean>? {
        return safeApiCall {
            apiService.payOrder(map.toReqBody())
        }
    }

    suspend fun guaranteeCorder(map: Map<String, String>): BaseBean<DDCreateOrderBean>? {
        return safeApiCall {
            apiService.guaranteeCorder(map.toReqBody())
        }
    }

    suspend fun payActivityOrder(map: Map<String, String>): BaseBean<DDCreateOrderBean>? {
        return safeApiCall {
            apiService.payActivityOrder(map.toReqBody())
        }
    }

    /**
     * Takes no arguments. It shares the EquityCenterBean payload with memberContent, which instead
     * forwards a raw map.
     */
    suspend fun equityCenter(): BaseBean<EquityCenterBean>? {
        return safeApiCall {
            apiService.equityCenter()
        }
    }

    suspend fun memberContent(map: Map<String, String>): BaseBean<EquityCenterBean>? {
        return safeApiCall {
            apiService.memberContent(map)
        }
    }

    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.payBalance(map.toReqBody())
        }
    }

    /**
     * getPayMsg, getPayMsgNew and hupiPay each convert the map with toReqBody and return
     * PayResultDataVo. They differ only in which apiService endpoint they call.
     */
    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall {
            apiService.getPayMsg(map.toReqBody())
        }
    }

    /**
     * Forwards the map unconverted, unlike the payment calls around it that build a request body.
     */
    suspend fun paymentContext(map: Map<String, String>): BaseBean<PaymentContextBean>? {
        return safeApiCall {
            apiService.paymentContext(map)
        }
    }

    suspend fun getPayMsgNew(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall {
            apiService.getPayMsgNew(map.toReqBody())
        }
    }

    suspend fun hupiPay(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall {
            apiService.hupiPay(map.toReqBody())
        }
    }

    suspend fun postFillOrderInfo(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postFillOrderInfo(map.toReqBody())
        }
    }

    /**
     * Forwards the map unconverted, like getOrderDetail below.
     */
    suspend fun getBirthInfo(map: Map<String, String>): BaseBean<BirthInfoListBean>? {
        return safeApiCall {
            apiService.getBirthInfo(map)
        }
    }

    suspend fun getOrderDetail(map: Map<String, String>): BaseBean<OrderDetailBean>? {
        return safeApiCall {
            apiService.getOrderDetail(map)
        }
    }

    /**
     * Converts the map with toReqBody. The related getCommonOrderReviewReplyDetail forwards its
     * map unconverted.
     */
    suspend fun postOrderReview(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postOrderReview(map.toReqBody())
        }
    }

    suspend fun getCommonOrderReviewReplyDetail(map: Map<String, String>): BaseBean<CommonReplyBean>? {
        return safeApiCall {
            apiService.getCommonOrderReviewReplyDetail(map)
        }
    }

    suspend fun postMasterReplyUser(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postMasterReplyUser(map.toReqBody())
        }
    }

    /**
     * getOrderList, appointmentOrderList and getAftersaleOrderList all forward a raw map and
     * return OrderListBean, so their results can share one display path. getTargetOrderList uses
     * its own TargetOrderListBean.
     */
    suspend fun getOrderList(map: Map<String, String>): BaseBean<OrderListBean>? {
        return safeApiCall {
            apiService.getOrderList(map)
        }
    }

    suspend fun getTargetOrderList(map: Map<String, String>): BaseBean<TargetOrderListBean>? {
        return safeApiCall {
            apiService.getTargetOrderList(map)
        }
    }

    suspend fun appointmentOrderList(map: Map<String, String>): BaseBean<OrderListBean>? {
        return safeApiCall {
            apiService.appointmentOrderList(map)
        }
    }

    suspend fun deleteOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.deleteOrder(map.toReqBody())
        }
    }

    suspend fun shareOrderPublish(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.shareOrderPublish(map.toReqBody())
        }
    }

    /**
     * Takes no arguments. The payload is the nested type LookUserInfoBean.OrderReportBean.
     */
    suspend fun getLastNewReviews(): BaseBean<LookUserInfoBean.OrderReportBean>? {
        return safeApiCall {
            apiService.getLastNewReviews()
        }
    }

    suspend fun postOrderReport(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postOrderReport(map.toReqBody())
        }
    }

    /**
     * Calls the same apiService.postOrderAftersale endpoint, with the same toReqBody conversion,
     * as postOrderAftersale below. The two methods behave identically for the same map.
     */
    suspend fun cancelOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postOrderAftersale(map.toReqBody())
        }
    }

    suspend fun getTopUpDetail(map: Map<String, String>): BaseBean<CoinBean>? {
        return safeApiCall {
            apiService.getTopUpDetail(map)
        }
    }

    /**
     * The payload is an ArrayList of CancelCauseBean, so a caller has to handle both a null
     * BaseBean and whatever list the wrapper holds.
     */
    suspend fun getOrderAftersale(map: Map<String, String>): BaseBean<ArrayList<CancelCauseBean>>? {
        return safeApiCall {
            apiService.getOrderAftersale(map)
        }
    }

    /**
     * Shares its endpoint with cancelOrder above, so a change to one request shape affects both.
     */
    suspend fun postOrderAftersale(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postOrderAftersale(map.toReqBody())
        }
    }

    suspend fun getAftersaleOrderList(map: Map<String, String>): BaseBean<OrderListBean>? {
        return safeApiCall {
            apiService.getAftersaleOrderList(map)
        }
    }

    suspend fun serviceNoticeOnline(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.serviceNoticeOnline(map.toReqBody())
        }
    }

    /**
     * Converts the map with toReqBody and returns HideCommentOrderBean.
     */
    suspend fun createOrderOfDeletePosts(map: Map<String, String>): BaseBean<HideCommentOrderBean>? {
        return safeApiCall {
            apiService.createOrderOfDeletePosts(map.toReqBody())
        }
    }

    /**
     * Forwards the map unconverted and returns SearchMasterBean.
     */
    suspend fun searchMaster(map: Map<String, String>): BaseBean<SearchMasterBean>? {
        return safeApiCall {
            apiService.searchMaster(map)
        }
    }

    suspend fun giftOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.giftOrder(map.toReqBody())
        }
    }

    /**
     * Returns FastPayOrderInfoBean. Its companion getQuickPayResult takes a single paymentId
     * instead of a map.
     */
    suspend fun createQuickPayOrder(map: Map<String, String>): BaseBean<FastPayOrderInfoBean>? {
        return safeApiCall {
            apiService.createQuickPayOrder(map.toReqBody())
        }
    }

    /**
     * The only method here that takes a plain String argument, which it passes straight to
     * apiService without toReqBody. The Empty payload leaves the result in the wrapper alone.
     */
    suspend fun getQuickPayResult(paymentId: String): BaseBean<Empty>? {
        return safeApiCall {
            apiService.getQuickPayResult(paymentId)
        }
    }

    suspend fun userAccountReplace(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.userAccountReplace(map.toReqBody())
        }
    }

    /**
     * getNewOrderList and getAppealList both wrap their item types in BaseListBean and forward the
     * map unconverted.
     */
    suspend fun getNewOrderList(map: Map<String, String>): BaseBean<BaseListBean<NewOrderBean>>? {
        return safeApiCall {
            apiService.getNewOrderList(map)
        }
    }

    suspend fun getAppealList(map: Map<String, String>): BaseBean<BaseListBean<AppealBean>>? {
        return safeApiCall {
            apiService.getAppealList(map)
        }
    }

    /**
     * Converts the map with toReqBody and returns AppealResultBean.
     */
    suspend fun postBudanApply(map: Map<String, String>): BaseBean<AppealResultBean>? {
        return safeApiCall {
            apiService.postBudanApply(map.toReqBody())
        }
    }
}
