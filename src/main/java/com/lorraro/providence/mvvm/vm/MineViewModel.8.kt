package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSetBean
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.entity.OnLineReminderListBean
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.entity.StoreMerchantDetailBean
import com.lorraro.providence.entity.StoreOrderBean
import com.lorraro.providence.entity.StoreRecommendInfoBean
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.entity.StoreReviewCreateBean
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.entity.StoreSpecialtyCreateBean
import com.lorraro.providence.entity.StoreUserCollectBean
import com.lorraro.providence.entity.ZhuLiResultBean

class MineViewModel : BaseAppViewModel() {

    /**
     * Every field starts as null, which stays distinct from false, zero or an empty list, so each
     * one needs a null check before use.
     */
    class MineUiModel : BaseViewModel.BaseModelBean() {
        var aliAuthSuccess: Boolean? = null
        var authResultSuccessBean: AuthResultSuccess? = null //认证成功bean
        var collectionAccountSetBean: CollectionAccountSetBean? = null //设置收款账户success
        var applyMasterStatus: Boolean? = null
        var masterComeInBean: MasterComeInBean? = null //申请大师入驻
        var masterSetBean: MasterSetBean? = null  //更改大师信息
        var setProductStatus: Boolean? = null
        var exchangeCodeStatus: Boolean? = null // 兑换码兑换状态
        var masterDecorationsListBean: BaseListBean<DecorationsGoodsItemBean>? = null//id挂件
        /**
         * Failure has its own flag beside masterDecorationsListBean, so a null list alone does not
         * tell a failure from no result; the other ...Failed fields below pair with their beans
         * the same way.
         */
        var masterDecorationsListError: Boolean? = null //id挂件失败
        /**
         * Declared as ArrayList rather than List, so a holder may change its contents in place.
         */
        var productArrayList: ArrayList<MastersProductItemBean>? = null  //根据mid 获取 诸葛亮的 产品 集合
        //掌门产品
        var sortProductStatus: Boolean? = null//是否保存成功
        var LogBeanList: BaseListBean<LogBean>? = null //充能、使用ising使用记录分页
        var errorBean: ErrorBean? = null //错误信息
        var masterListBean: MasterListBean? = null  //诸葛亮
        var goodsCollectListBean: BaseListBean<EaseGoodsBean>? = null
        /**
         * A plain List, unlike the paged BaseListBean fields around it.
         */
        var storeSpecialtyList: List<StoreSpecialtyBean>? = null
        var memberContent: EquityCenterBean? = null
        /**
         * Has the same type as masterListBean; a separate field keeps the two results from
         * overwriting each other.
         */
        var userCollectMasterListBean: MasterListBean? = null
        var userCollectResult: Boolean? = null
        var feedBackSuccess: Boolean? = null
        var changeSuccess: Boolean? = null
        var updateSuccess: Boolean? = null
        var exchangeCoupon: ConfirmOrderBean.CouponBean? = null
        /**
         * Has the same type as masterDecorationsListBean but is kept separate, so the two lists
         * never share one slot.
         */
        var decorationsListBean: BaseListBean<DecorationsGoodsItemBean>? = null//id挂件
        var deleteOrderInfo: Boolean? = null
        var zhuLiSuccess: Boolean? = null
        var zhuLiResult: ZhuLiResultBean? = null
        var storeMerchantListBean: BaseListBean<StoreMerchantBean>? = null//商家操作管理列表
        var storeMerchantListFailed: Boolean? = null//商家操作管理列表
        var storeMerchantDetail: StoreMerchantDetailBean? = null
        var storeMerchantDetailFailed: Boolean? = null
        var storeReviewMyListBean: BaseListBean<StoreReviewBean>? = null//我的点评列表
        var storeReviewMyListFailed: Boolean? = null
        var storeOrderListBean: BaseListBean<StoreOrderBean>? = null//我的点评-订单列表
        var storeOrderListFailed: Boolean? = null
        var storeReviewMerchantListBean: BaseListBean<StoreReviewBean>? = null//商家评论列表
        var storeReviewMerchantListFailed: Boolean? = null
        var storeReviewCreate: StoreReviewCreateBean? = null//点评后保存结果
        var storeReviewCreateFailed: Boolean? = null
        var storeReviewRewardInfo: StoreReviewRewardInfoBean? = null//点评奖励信息
        var storeReviewRewardInfoFailed: Boolean? = null
        /**
         * storeUserCollectAct and storeUserCollectMid sit in the same model as
         * storeUserCollectSuccess, so one instance can carry which act and mid a collect result
         * belongs to.
         */
        var storeUserCollectAct: Int? = null
        var storeUserCollectMid: String? = null
        var storeUserCollectSuccess: Boolean? = null//收藏/取消收藏商家是否成功
        var storeUserCollectListBean: BaseListBean<StoreUserCollectBean>? = null//我的收藏商家列表
        var storeUserCollectListFailed: Boolean? = null
        var storeRecommendInfo: StoreRecommendInfoBean? = null//推荐语页面详情
        var storeRecommendCreateSuccess: Boolean? = null//推荐语提交后保存结果
        var storeSpecialtyCreate: StoreSpecialtyCreateBean? = null//(添加/修改)药膳特产花絮后保存结果
        /**
         * storeSpecialtyCreateName travels in the same instance as storeSpecialtyCreate and its
         * failure flag.
         */
        var storeSpecialtyCreateName: String? = null
        var storeSpecialtyCreateFailed: Boolean? = null
        var userCollectDid: String? = null
        var storeMerchantRewardListBean: BaseListBean<StoreMerchantBean>? = null//可优惠累计金额排序的商家列表(店铺掉落)
        var storeMerchantRewardListFailed: Boolean? = null
        var onlineReminderListBean: OnLineReminderListBean? = null  //上新提醒
    }


}
