/*
 * Wraps the backend endpoints behind the user-centred screens as suspend functions, one function
 * per call. Every function hands its arguments to the shared apiService inside safeApiCall,
 * inherited from BaseRepository, and returns the nullable BaseBean that call yields. Arguments
 * take one of two shapes. Most lookups pass the caller's string map straight through. Most writes,
 * and a few lookups, first convert the map with toReqBody. When you add an endpoint, match
 * whichever shape the apiService method declares. The class declares no fields, so its functions
 * share no state and have no required call order.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.entity.CreditBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.GdzChangeListBean
import com.lorraro.providence.entity.GoodsRecommendListBean
import com.lorraro.providence.entity.GuaranteeListBean
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSetBean
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.entity.MeritListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OnLineReminderListBean
import com.lorraro.providence.entity.RobOrderBean
import com.lorraro.providence.entity.RobOrderSuccessBean
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.entity.StoreMerchantDetailBean
import com.lorraro.providence.entity.StoreOrderBean
import com.lorraro.providence.entity.StoreRecommendInfoBean
import com.lorraro.providence.entity.StoreRecommendItemBean
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.entity.StoreReviewCreateBean
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.entity.StoreSpecialtyCreateBean
import com.lorraro.providence.entity.StoreUserCollectBean
import com.lorraro.providence.entity.TaskBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * All behaviour beyond forwarding, including how failures become the nullable result, comes from
 * BaseRepository's safeApiCall. Callers must therefore null-check every return value here.
 */
class MineRepository : BaseRepository() {

    /**
     * Takes no input and calls apiService with no arguments. The result parses into MineBean, the
     * same payload type getMessageData uses, so changing MineBean affects both screens.
     */
    suspend fun getMineData(): BaseBean<MineBean>? {
        return safeApiCall {
            apiService.getMineData()
        }
    }

    /**
     * 猜你喜欢
     */
    suspend fun getGoodsRecommendList(map: Map<String, String>): BaseBean<List<GoodsRecommendListBean>>? {
        // The map reaches apiService unchanged. The repository adds no keys and validates none, so
        // the caller owns every query value.
        return safeApiCall {
            apiService.getGoodsRecommendList(map)
        }
    }

    suspend fun getMessageData(): BaseBean<MineBean>? {
        return safeApiCall {
            apiService.getMessageData()
        }
    }

    /**
     * 激活专属提货券
     */
    suspend fun bonusExp(): BaseBean<ConfirmOrderBean.CouponBean>? {
        // Sends no parameters. The payload type ConfirmOrderBean.CouponBean is shared with
        // exchangeCoupon, so both flows can show the returned coupon the same way.
        return safeApiCall {
            apiService.bonusExp()
        }
    }

    /**
     * Passes the map as given. getUserGoodsCoupon returns the same CouponListBean, so the two
     * differ only in which apiService endpoint they reach.
     */
    suspend fun getUserCoupon(map: Map<String, String>): BaseBean<CouponListBean>? {
        return safeApiCall {
            apiService.getUserCoupon(map)
        }
    }

    /**
     * 商品的popover中采集用户的位置信息接口
     */
    suspend fun track(map: Map<String, String>): BaseBean<Empty>? {
        // Converts the map with toReqBody before sending. The payload is Empty, so only the
        // BaseBean wrapper itself carries any outcome.
        return safeApiCall {
            apiService.track(map.toReqBody())
        }
    }

    /**
     * 订单/支付页-使用优惠多少钱取出来的接口
     */
    suspend fun getUserGoodsCoupon(map: Map<String, String>): BaseBean<CouponListBean>? {
        // Uses the raw-map shape like getUserCoupon, even though its response type is the same
        // CouponListBean.
        return safeApiCall {
            apiService.getUserGoodsCoupon(map)
        }
    }

    /**
     * Forwards the map unchanged and parses the merit-shop list into GdzChangeListBean.
     */
    suspend fun masterMeritShop(map: Map<String, String>): BaseBean<GdzChangeListBean>? {
        return safeApiCall {
            apiService.masterMeritShop(map)
        }
    }

    /**
     * 功德商城-保障会员集合页面
     */
    suspend fun guaranteeList(map: Map<String, String>): BaseBean<GuaranteeListBean>? {
        // Fetches a list yet converts the map with toReqBody, because that is the shape
        // apiService.guaranteeList accepts.
        return safeApiCall {
            apiService.guaranteeList(map.toReqBody())
        }
    }

    /**
     * 功德商城-获取功德点信息
     */
    suspend fun masterMerit(): BaseBean<MeritListBean>? {
        // Takes no arguments. The merit information is parsed into MeritListBean.
        return safeApiCall {
            apiService.masterMerit()
        }
    }

    /**
     * 会员中心
     */
    suspend fun equityCenter(): BaseBean<EquityCenterBean>? {
        // Sends nothing. memberContent returns the same EquityCenterBean but lets the caller
        // narrow the request with a map.
        return safeApiCall {
            apiService.equityCenter()
        }
    }

    /**
     * Like masterAvoidance and getUserCollectMasterList, this parses into MasterListBean, so all
     * three feed the same list type.
     */
    suspend fun getMasterListData(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall {
            apiService.getMasterListData(map)
        }
    }

    suspend fun masterAvoidance(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall {
            apiService.masterAvoidance(map)
        }
    }

    /**
     * Raw-map variant that returns EquityCenterBean, shared with equityCenter.
     */
    suspend fun memberContent(map: Map<String, String>): BaseBean<EquityCenterBean>? {
        return safeApiCall {
            apiService.memberContent(map)
        }
    }

    /**
     * Sends the map as a request body. The returned CouponBean has the same type bonusExp yields.
     */
    suspend fun exchangeCoupon(map: Map<String, String>): BaseBean<ConfirmOrderBean.CouponBean>? {
        return safeApiCall {
            apiService.exchangeCoupon(map.toReqBody())
        }
    }

    /**
     * Body-based write whose payload is Empty, so success is judged from the BaseBean wrapper
     * alone.
     */
    suspend fun exchangeCode(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.exchangeCode(map.toReqBody())
        }
    }

    /**
     * Converts the map with toReqBody. Like the other Empty-returning writes, it hands back only
     * the wrapper.
     */
    suspend fun masterMeritExchange(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.masterMeritExchange(map.toReqBody())
        }
    }

    /**
     * 档口入驻信息
     */
    suspend fun getMasterComeInData(map: Map<String, String>): BaseBean<MasterComeInBean>? {
        // Reads the application details by passing the query map unchanged. applyMasterComeIn
        // submits with a body instead.
        return safeApiCall {
            apiService.getMasterComeInData(map)
        }
    }

    /**
     * 档口入驻申请
     */
    suspend fun applyMasterComeIn(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.applyMasterComeIn(map.toReqBody())
        }
    }

    //省钱日志(钱包)
    suspend fun getUserFinanceLog(map: Map<String, String>): BaseBean<BaseListBean<LogBean>>? {
        // Finance, credit and merit logs all pass the raw map and share BaseListBean<LogBean>, so
        // one list adapter can render any of them.
        return safeApiCall {
            apiService.getUserFinanceLog(map)
        }
    }

    //省钱日志(信用)
    suspend fun getUserCreditLog(map: Map<String, String>): BaseBean<BaseListBean<LogBean>>? {
        return safeApiCall {
            apiService.getUserCreditLog(map)
        }
    }

    //省钱日志(功德)
    suspend fun masterMeritInfo(map: Map<String, String>): BaseBean<BaseListBean<LogBean>>? {
        return safeApiCall {
            apiService.masterMeritInfo(map)
        }
    }

    //省钱日志(批量下单)
    suspend fun batchBill(map: Map<String, String>): BaseBean<BaseListBean<LogBean>>? {
        // This is the only one of the four log calls that converts its map with toReqBody,
        // matching apiService.batchBill's signature.
        return safeApiCall {
            apiService.batchBill(map.toReqBody())
        }
    }


    /**
     * 档口入驻-设置
     */
    suspend fun postMasterSet(map: Map<String, String>): BaseBean<Empty>? {
        // postMasterSet and setMasterSet both send a body and return Empty. They differ only in
        // the apiService endpoint called.
        return safeApiCall {
            apiService.postMasterSet(map.toReqBody())
        }
    }

    /**
     * 档口入驻-获取档口设置信息
     */
    suspend fun getMasterSet(map: Map<String, String>): BaseBean<MasterSetBean>? {
        // Reads the current settings with the raw map, which is the counterpart of the two
        // body-based writes around it.
        return safeApiCall {
            apiService.getMasterSet(map)
        }
    }

    /**
     * 档口入驻-修改档口设置信息
     */
    suspend fun setMasterSet(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.setMasterSet(map.toReqBody())
        }
    }

    /**
     * 档口入驻-意见反馈
     */
    suspend fun postFeedback(map: Map<String, String>): BaseBean<Empty>? {
        // Converts the feedback fields with toReqBody. Nothing beyond the wrapper comes back.
        return safeApiCall {
            apiService.postFeedback(map.toReqBody())
        }
    }

    /**
     * 家市推荐-创建
     */
    suspend fun postStoreRecommendCreate(map: Map<String, String>): BaseBean<Empty>? {
        // Creation is sent as a body. The list getStoreRecommendMyList returns is read with a
        // plain map.
        return safeApiCall {
            apiService.postStoreRecommendCreate(map.toReqBody())
        }
    }

    /**
     * 我的家市推荐
     */
    suspend fun getStoreRecommendMyList(map: Map<String, String>): BaseBean<BaseListBean<StoreRecommendItemBean>>? {
        return safeApiCall {
            apiService.getStoreRecommendMyList(map)
        }
    }

    /**
     * 线下家市推荐信息
     */
    suspend fun getStoreRecommendInfo(): BaseBean<StoreRecommendInfoBean>? {
        return safeApiCall {
            apiService.getStoreRecommendInfo()
        }
    }

    /**
     * 推荐档口列表
     */
    suspend fun getStoreMerchantList(map: Map<String, String>): BaseBean<BaseListBean<StoreMerchantBean>>? {
        return safeApiCall {
            apiService.getStoreMerchantList(map)
        }
    }

    /**
     * 我推荐的档口列表（赚钱列表）
     */
    suspend fun getStoreMerchantRewardList(map: Map<String, String>): BaseBean<BaseListBean<StoreMerchantBean>>? {
        return safeApiCall {
            // The named argument map=map binds to apiService's parameter called map. Renaming that
            // parameter stops this call from compiling.
            apiService.getStoreMerchantRewardList(map=map)
        }
    }

    /**
     * 推荐档口文章
     */
    suspend fun getStoreMerchantDetail(map: Map<String, String>): BaseBean<StoreMerchantDetailBean>? {
        return safeApiCall {
            // Also uses the named form map=map, so it is tied to the same parameter name in
            // apiService.
            apiService.getStoreMerchantDetail(map=map)
        }
    }

    /**
     * 获取家市特产
     */
    suspend fun getStoreSpecialtyList(map: Map<String, String>): BaseBean<List<StoreSpecialtyBean>>? {
        // Returns a plain List rather than BaseListBean, so callers get the items directly with no
        // list wrapper.
        return safeApiCall {
            apiService.getStoreSpecialtyList(map=map)
        }
    }

    /**
     * 创建家市特产
     */
    suspend fun postStoreSpecialtyCreate(map: Map<String, String>): BaseBean<StoreSpecialtyCreateBean>? {
        return safeApiCall {
            // Body-based create that returns StoreSpecialtyCreateBean, not Empty, so the caller
            // receives data about what was created.
            apiService.postStoreSpecialtyCreate(map.toReqBody())
        }
    }

    /**
     * 获取收藏的档口
     */
    suspend fun getStoreUserCollectList(map: Map<String, String>): BaseBean<BaseListBean<StoreUserCollectBean>>? {
        return safeApiCall {
            apiService.getStoreUserCollectList(map)
        }
    }

    /**
     * 收藏档口
     */
    suspend fun postStoreUserCollect(map: Map<String, String>): BaseBean<Any>? {
        // The payload is typed Any, so callers must cast whatever safeApiCall returns before using
        // it.
        return safeApiCall {
            apiService.postStoreUserCollect(map.toReqBody())
        }
    }

    /**
     * 创建档口点评
     */
    suspend fun postStoreReviewCreate(map: Map<String, String>): BaseBean<StoreReviewCreateBean>? {
        // Converts the review fields with toReqBody and returns StoreReviewCreateBean describing
        // the result.
        return safeApiCall {
            apiService.postStoreReviewCreate(map.toReqBody())
        }
    }

    /**
     * 档口点评
     */
    suspend fun getStoreReviewMerchantList(map: Map<String, String>): BaseBean<BaseListBean<StoreReviewBean>>? {
        // Merchant reviews and the user's own reviews share BaseListBean<StoreReviewBean>. Both
        // pass the map as given.
        return safeApiCall {
            apiService.getStoreReviewMerchantList(map)
        }
    }

    /**
     * 我的档口点评
     */
    suspend fun getStoreReviewMyList(map: Map<String, String>): BaseBean<BaseListBean<StoreReviewBean>>? {
        return safeApiCall {
            apiService.getStoreReviewMyList(map)
        }
    }

    /**
     * 线下档口点评信息
     */
    suspend fun getStoreReviewRewardInfo(map: Map<String, String>): BaseBean<StoreReviewRewardInfoBean>? {
        return safeApiCall {
            apiService.getStoreReviewRewardInfo(map)
        }
    }


    /**
     * 家市务-档口日历档口订单信息
     */
    suspend fun getStoreOrderList(map: Map<String, String>): BaseBean<BaseListBean<StoreOrderBean>>? {
        // Reads order history for the calendar with the raw map, returned as
        // BaseListBean<StoreOrderBean>.
        return safeApiCall {
            apiService.getStoreOrderList(map)
        }
    }

    /**
     * 家市务-档口日历成交商品
     */
    suspend fun getShopOrderList(map: Map<String, String>): BaseBean<BaseListBean<DecorationsGoodsItemBean>>? {
        // getShopOrderList and getRecommendShopOrderList both yield DecorationsGoodsItemBean
        // lists, so one item layout covers both.
        return safeApiCall {
            apiService.getShopOrderList(map)
        }
    }

    /**
     * 家市务-管家服务-推荐成交商品
     */
    suspend fun getRecommendShopOrderList(map: Map<String, String>): BaseBean<BaseListBean<DecorationsGoodsItemBean>>? {
        return safeApiCall {
            apiService.getRecommendShopOrderList(map)
        }
    }

    /**
     * 获取收藏的档口列表
     */
    suspend fun getUserCollectMasterList(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall {
            apiService.getUserCollectMasterList(map)
        }
    }

    /**
     * 获取收藏的商品列表
     */
    suspend fun getUserCollectGoodsList(map: Map<String, String>): BaseBean<BaseListBean<EaseGoodsBean>>? {
        return safeApiCall {
            apiService.getUserCollectGoodsList(map)
        }
    }

    /**
     * 取消收藏
     */
    suspend fun postUserCollect(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // Forwards to apiService.postFans with the map converted by toReqBody. The endpoint
            // reached is postFans, whatever this function's name suggests.
            apiService.postFans(map.toReqBody())
        }
    }

    /**
     * 档口标准功德排行榜单
     */
    suspend fun getMasterRankList(map: Map<String, String>): BaseBean<ZhuLiResultBean>? {
        return safeApiCall {
            // Despite the get prefix, it sends its map as a body, because
            // apiService.getMasterRankList takes that shape.
            apiService.getMasterRankList(map.toReqBody())
        }
    }

    /** 线下档口入驻意向申请样例 **/
    suspend fun getLiveApplyDetail(map: Map<String, String>): BaseBean<LiveApplyDetailBean>? {
        // Delegates to apiService.liveApplyDetail. The repository function adds a get prefix that
        // the service method lacks.
        return safeApiCall { apiService.liveApplyDetail(map) }
    }

    /** 线下抢单页面 **/
    suspend fun getRobOrderList(map: Map<String, String>): BaseBean<BaseListBean<RobOrderBean>>? {
        return safeApiCall { apiService.getRobOrderList(map) }
    }

    /** 普, 上门线下抢单页面 **/
    suspend fun postRobOrder(map: Map<String, String>): BaseBean<RobOrderSuccessBean>? {
        // Converts the map with toReqBody and returns RobOrderSuccessBean, unlike the
        // Empty-returning writes.
        return safeApiCall { apiService.postRobOrder(map.toReqBody()) }
    }

    /** 删除订单 **/
    suspend fun deleteOrderInfo(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.deleteOrderInfo(map.toReqBody()) }
    }

    /** 支付宝授权 **/
    suspend fun masterAlipayAuthorize(map: Map<String, String>): BaseBean<AuthResultSuccess>? {
        // Sends the authorisation fields as a body and parses the reply into AuthResultSuccess.
        return safeApiCall { apiService.masterAlipayAuthorize(map.toReqBody()) }
    }

    /** 青付收款信息 **/
    suspend fun qingfuAuthenticationGuide(): BaseBean<CollectionAccountSetBean>? {
        // Takes no arguments. The collection-account details are parsed into
        // CollectionAccountSetBean.
        return safeApiCall { apiService.qingfuAuthenticationGuide() }
    }

    /** 主播抢单提醒 列表 - 备案指南页面 **/
    suspend fun getRemindOnLineList(): BaseBean<OnLineReminderListBean>? {
        return safeApiCall { apiService.getRemindOnLineList() }
    }

    /** 我的产品定位 配置列表 **/
    suspend fun getMastersProduct(): BaseBean<ArrayList<MastersProductItemBean>>? {
        // Always passes emptyMap(), so callers cannot add query values. The result is a mutable
        // ArrayList the caller may reorder.
        return safeApiCall { apiService.getMastersProduct(emptyMap()) }
    }

    /** 我的产品定位 保存 **/
    suspend fun postMastersProduct(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.postMastersProduct(map.toReqBody()) }
    }

    /** 我的产品定位 排序 **/
    suspend fun sortMastersProduct(map: Map<String, String>): BaseBean<Empty>? {
        // Sends the ordering as a body via toReqBody. The returned payload is Empty.
        return safeApiCall { apiService.sortMastersProduct(map.toReqBody()) }
    }

    /** 信用任务 列表 **/
    suspend fun getCreditTask(): BaseBean<ArrayList<TaskBean>>? {
        // Always calls with emptyMap(), the same pattern as getMastersProduct and userDailyLuck.
        return safeApiCall { apiService.getCreditTask(emptyMap()) }
    }

    /** 每日掷吉 **/
    suspend fun userDailyLuck(): BaseBean<MainBean.UserDailyLuck>? {
        // Sends an empty map and parses the reply into the nested MainBean.UserDailyLuck type.
        return safeApiCall { apiService.userDailyLuck(emptyMap()) }
    }

    /** 签到 **/
    suspend fun postCreditTask(map: Map<String, String>): BaseBean<CreditBean>? {
        // Submits the task as a body and returns CreditBean, so the caller gets credit data back
        // rather than only the wrapper.
        return safeApiCall { apiService.postCreditTask(map.toReqBody()) }
    }

}
