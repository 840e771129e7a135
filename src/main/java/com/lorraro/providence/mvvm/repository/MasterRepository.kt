/*
 * Wraps the master, ranking, payment, order and story endpoints of apiService as suspend
 * functions, one remote call each. Every method passes its single apiService call into safeApiCall
 * from BaseRepository and hands that nullable BaseBean result straight back to the caller.
 * Write-style calls convert the parameter map with toReqBody before sending, while read-style
 * calls forward the map unchanged. The class holds no fields, so calls share no state here and
 * need no fixed order between them.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.ConfirmMasterOrderBean
import com.lorraro.providence.entity.CoverImageBean
import com.lorraro.providence.entity.CreateMasterOrderBean
import com.lorraro.providence.entity.CreateOrderVo
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.entity.FindMasterTopBean
import com.lorraro.providence.entity.MasterAppreciatedBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterRewardData
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.ProductInfoBean
import com.lorraro.providence.entity.TalkInfoBean
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Stateless, so one instance can serve any number of concurrent coroutines; it adds no caching or
 * retry beyond what safeApiCall gives.
 */
class MasterRepository : BaseRepository() {

    suspend fun getMasterInfo(map: Map<String, String>): BaseBean<MasterInfoBean>? {
        return safeApiCall {
            apiService.getMasterData(map)
        }
    }

    /**
     * Unlike getMasterInfo, the same kind of string map is turned into a request body with
     * toReqBody before the call.
     */
    suspend fun getMasterRankList(map: Map<String, String>): BaseBean<ZhuLiResultBean>? {
        return safeApiCall {
            apiService.getMasterRankList(map.toReqBody())
        }
    }

    suspend fun getAppreciatesDetail(map: Map<String, String>): BaseBean<MasterAppreciatedBean>? {
        return safeApiCall {
            apiService.getAppreciatesDetail(map)
        }
    }

    suspend fun getReplacementOrderData(map: Map<String, String>): BaseBean<MasterRewardData>? {
        return safeApiCall {
            apiService.getReplacementOrderData(map)
        }
    }

    suspend fun postAppreciatesCreateOrder(map: Map<String, String>): BaseBean<CreateOrderVo>? {
        return safeApiCall {
            apiService.postAppreciatesCreateOrder(map.toReqBody())
        }
    }

    /**
     * getPayMsg, getPayMsgNew and hupiPay all take a body built by toReqBody and return the same
     * PayResultDataVo type. They differ only in which apiService method they call.
     */
    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo>? {
            return safeApiCall{
                apiService.getPayMsg(map.toReqBody())
            }
        }

    suspend fun getPayMsgNew(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall{
            apiService.getPayMsgNew(map.toReqBody())
        }
    }

    suspend fun hupiPay(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall{
            apiService.hupiPay(map.toReqBody())
        }
    }

    /**
     * Returns BaseBean<Empty>, so callers can only read the envelope of the result, with no data
     * payload to use.
     */
    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall{
            apiService.payBalance(map.toReqBody())
        }
    }

    suspend fun reviewsChoice(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall{
            apiService.reviewsChoice(map.toReqBody())
        }
    }

    /**
     * Returns a bare mutable list of ListBean, while getRankListDataTp returns the whole
     * MasterListBean. Callers must pick the one whose type they consume.
     */
    suspend fun getRankListData(map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>>? {
        return safeApiCall { apiService.getRankListData(map) }
    }

    suspend fun getRankListDataTp(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall { apiService.getRankListDataTp(map) }
    }

    suspend fun getProductInfo(map: Map<String, String>): BaseBean<ProductInfoBean>? {
        return safeApiCall { apiService.getProductInfo(map) }
    }

    /**
     * Takes no parameters and reuses ProductInfoBean, the same result type as getProductInfo.
     */
    suspend fun masterFilterInfo(): BaseBean<ProductInfoBean>? {
        return safeApiCall { apiService.masterFilterInfo() }
    }

    suspend fun getMasterListData(map: Map<String, String>): BaseBean<MasterListBean>? {
        // Both branches sit inside one safeApiCall, so the choice of endpoint does not change how
        // the result is wrapped. The full map, including "dpid", is forwarded either way.
        return safeApiCall {
            // A non-empty "dpid" switches to the dpid-specific endpoint
            if (map["dpid"].isNullOrEmpty()) {
                // Chosen when "dpid" is missing or empty. For example, a map with "dpid" set to ""
                // still lands here, while a map with "dpid" set to "7" goes to
                // getMasterListDataWithDpid.
                apiService.getMasterListData(map)
            } else {
                apiService.getMasterListDataWithDpid(map)
            }
        }
    }

    suspend fun getFindMasterList(map: Map<String, String>): BaseBean<FindMasterTopBean>? {
        return safeApiCall { apiService.getFindMasterList(map) }
    }

    suspend fun payActivityOrder(map: Map<String, String>): BaseBean<DDCreateOrderBean>? {
        return safeApiCall { apiService.payActivityOrder(map.toReqBody()) }
    }

    suspend fun activityMasterList(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall { apiService.activityMasterList(map) }
    }

    /**
     * The result nests ListBean items inside a BaseListBean inside the BaseBean, one layer deeper
     * than getSimilarMasterList.
     */
    suspend fun recentlyList(map: Map<String, String>): BaseBean<BaseListBean<MasterListBean.ListBean>>? {
        return safeApiCall { apiService.recentlyList(map) }
    }

    suspend fun getSimilarMasterList(map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>>? {
        return safeApiCall { apiService.getSimilarMasterList(map) }
    }

    suspend fun postFans(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.postFans(map.toReqBody()) }
    }

    suspend fun getProductList(): BaseBean<FindMasterBean>? {
        return safeApiCall { apiService.getProductList() }
    }

    suspend fun getCoverImage(map: Map<String, String>): BaseBean<CoverImageBean>? {
        return safeApiCall { apiService.getCoverImage(map) }
    }

    /**
     * createMasterOrder and confirmMasterOrder each send a toReqBody body and return separate
     * types. Nothing in this class ties one call to the other.
     */
    suspend fun createMasterOrder(map: Map<String, String>): BaseBean<CreateMasterOrderBean>? {
        return safeApiCall { apiService.createMasterOrder(map.toReqBody()) }
    }

    suspend fun confirmMasterOrder(map: Map<String, String>): BaseBean<ConfirmMasterOrderBean>? {
        return safeApiCall { apiService.confirmMasterOrder(map.toReqBody()) }
    }

    suspend fun getAllOrderReview(map: Map<String, String>): BaseBean<AllOrderReviewBean>? {
        return safeApiCall { apiService.getAllOrderReview(map) }
    }


    suspend fun setMasterOnline(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.setMasterOnline(map.toReqBody()) }
    }

    /**
     * talkInfo takes no parameters and returns a TalkInfoBean, while publishMasterSay sends its
     * map as a body and returns only Empty.
     */
    suspend fun talkInfo(): BaseBean<TalkInfoBean>? {
        return safeApiCall { apiService.talkInfo() }
    }

    suspend fun publishMasterSay(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.publishMasterSay(map.toReqBody()) }
    }

    /**
     * Forwards the map as-is. This is the last of the calls that read data with an unchanged map.
     */
    suspend fun getTodayStoryList(map: Map<String, String>): BaseBean<TodayStoryListBean>? {
        return safeApiCall { apiService.getTodayStoryList(map) }
    }
}
