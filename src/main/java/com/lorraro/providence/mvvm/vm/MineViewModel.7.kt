package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.entity.CreditBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.ErrorBean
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
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.entity.StoreReviewCreateBean
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.entity.StoreSpecialtyCreateBean
import com.lorraro.providence.entity.StoreUserCollectBean
import com.lorraro.providence.entity.TaskBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MineViewModel : BaseAppViewModel() {

    fun postMastersProduct(map: Map<String, String>) {
        launch(1) {
            val mastersProduct = mineRepository.postMastersProduct(map)
            val mineUiModel = MineUiModel()
            // Unlike postCreditTask, this calls code200() without a null check. It relies on the
            // repository always returning an object here.
            mineUiModel.setProductStatus = mastersProduct.code200()
            // This replaces the whole model instead of updating the last one. Any field set by an
            // earlier call is gone from this emission, so observers must keep earlier values
            // themselves if they need them.
            liveData.value = mineUiModel
        }
    }

    fun sortMastersProduct(map: Map<String, String>) {
        launch(2) {
            val mastersProduct = mineRepository.sortMastersProduct(map)
            val mineUiModel = MineUiModel()
            mineUiModel.sortProductStatus = mastersProduct.code200()
            liveData.value = mineUiModel
        }
    }

    fun getCreditTask() {
        launch(2) {
            val creditTask = mineRepository.getCreditTask()
            val mineUiModel = MineUiModel()
            // Conversion runs inside the launched block. A response that does not match the list
            // type is handled by convertBean and by launch, not here.
            mineUiModel.taskList = creditTask.convertBean<ArrayList<TaskBean>>()
            liveData.value = mineUiModel
        }
    }

    fun userDailyLuck() {
        launch(2) {
            val creditTask = mineRepository.userDailyLuck()
            val mineUiModel = MineUiModel()
            mineUiModel.userDailyLuck = creditTask.convertBean<MainBean.UserDailyLuck>()
            liveData.value = mineUiModel
        }
    }

    fun postCreditTask(map: Map<String, String>) {
        launch(1) {
            val mastersProduct = mineRepository.postCreditTask(map)
            val mineUiModel = MineUiModel()
            // The result is read with safe calls, so a null response leaves both successTaskStatus
            // and credit null. A non-null response gives true or false from code200(). Observers
            // therefore see three states: null for no response, false for a non-200 code, and true
            // for success.
            mineUiModel.successTaskStatus = mastersProduct?.code200()
            // Credit is taken from the same response as the status. If the body does not convert
            // to CreditBean, or has no credit, this stays null even when the status above is true.
            mineUiModel.credit = mastersProduct?.convertBean<CreditBean>()?.credit
            liveData.value = mineUiModel
        }
    }

    /**
     * Called with no argument, this sends an empty parameter map. Each call gets its own new
     * HashMap, so callers do not share one default instance.
     */
    fun getGoodsRecommendList(
        map: Map<String, String> = HashMap()
    ) {
        launch(1) {
            val goodsRecommendList = mineRepository.getGoodsRecommendList(
                map
            ).convertBean<List<GoodsRecommendListBean>>()
            val mineUiModel = MineUiModel()
            mineUiModel.goodsRecommendList = goodsRecommendList
            liveData.value = mineUiModel
        }
    }

    /**
     * One instance is built per response and sent as a single emission, and every field starts as
     * null. Observers should treat a null field as "not part of this emission", not as a failed or
     * empty result. Each method here sets only its own field or fields.
     */
    class MineUiModel : BaseViewModel.BaseModelBean() {

        var robOrderSuccessBean: RobOrderSuccessBean? = null

        var robOrderListBean: BaseListBean<RobOrderBean>? = null

        var liveApplyDetailBean: LiveApplyDetailBean? = null

        var productArrayList: ArrayList<MastersProductItemBean>? = null

        var mineBean: MineBean? = null

        /**
         * This is set only by postMastersProduct, and sortProductStatus only by
         * sortMastersProduct. The two are kept separate so an observer can tell which request
         * finished.
         */
        var setProductStatus: Boolean? = null

        var sortProductStatus: Boolean? = null

        var masterListBean: MasterListBean? = null

        var meritListBean: MeritListBean? = null
        private var exchangeCodeStatus: Boolean? = null
        var bonusExp: ConfirmOrderBean.CouponBean? = null
        private var onlineReminderListBean: OnLineReminderListBean? = null
        var couponListBean: CouponListBean? = null
        private var exchangeCoupon: ConfirmOrderBean.CouponBean? = null
        private var masterComeInBean: MasterComeInBean? = null
        var equityCenterBean: EquityCenterBean? = null
        private var memberContent: EquityCenterBean? = null
        private var errorBean: ErrorBean? = null
        private var changeSuccess: Boolean? = null
        private var feedBackSuccess: Boolean? = null
        private var zhuLiResult: ZhuLiResultBean? = null
        private var zhuLiSuccess: Boolean? = null
        private var authResultSuccessBean: AuthResultSuccess? = null
        private var collectionAccountSetBean: CollectionAccountSetBean? = null
        var gdzChangeListBean: GdzChangeListBean? = null
        var guaranteeListBean: GuaranteeListBean? = null
        private var LogBeanList: BaseListBean<LogBean>? = null
        private var applyMasterStatus: Boolean? = null
        private var userCollectDid: String? = null
        private var userCollectResult: Boolean? = null
        private var deleteOrderInfo: Boolean? = null
        private var aliAuthSuccess: Boolean? = null
        /**
         * This is null unless postCreditTask delivered a response. It is true only when that
         * response passed code200().
         */
        var successTaskStatus: Boolean? = null
        var taskList: ArrayList<TaskBean>? = null
        var userDailyLuck: MainBean.UserDailyLuck? = null
        private var masterSetBean: MasterSetBean? = null
        private var masterDecorationsListBean: BaseListBean<DecorationsGoodsItemBean>? = null
        private var decorationsListBean: BaseListBean<DecorationsGoodsItemBean>? = null
        private var masterDecorationsListError: Boolean? = null
        private var goodsCollectListBean: BaseListBean<EaseGoodsBean>? = null
        private var userCollectMasterListBean: MasterListBean? = null
        private var storeOrderListBean: BaseListBean<StoreOrderBean>? = null
        private var storeOrderListFailed: Boolean? = null
        var credit: String? = null
        var goodsRecommendList: List<GoodsRecommendListBean>? = null
        private var storeMerchantListBean: BaseListBean<StoreMerchantBean>? = null
        private var storeMerchantListFailed: Boolean? = null
        private var storeMerchantRewardListBean: BaseListBean<StoreMerchantBean>? = null
        private var storeMerchantRewardListFailed: Boolean? = null
        private var storeMerchantDetail: StoreMerchantDetailBean? = null
        private var storeMerchantDetailFailed: Boolean? = null
        private var storeRecommendInfo: StoreRecommendInfoBean? = null
        private var storeRecommendCreateSuccess: Boolean? = null
        private var storeReviewMyListBean: BaseListBean<StoreReviewBean>? = null
        private var storeReviewMyListFailed: Boolean? = null
        private var storeReviewMerchantListBean: BaseListBean<StoreReviewBean>? = null
        private var storeReviewMerchantListFailed: Boolean? = null
        private var storeReviewCreate: StoreReviewCreateBean? = null
        private var storeReviewCreateFailed: Boolean? = null
        private var storeReviewRewardInfo: StoreReviewRewardInfoBean? = null
        private var storeReviewRewardInfoFailed: Boolean? = null
        private var storeSpecialtyList: List<StoreSpecialtyBean>? = null
        private var storeSpecialtyCreate: StoreSpecialtyCreateBean? = null
        private var storeSpecialtyCreateFailed: Boolean? = null
        private var storeSpecialtyCreateName: String? = null
        private var storeUserCollectListFailed: Boolean? = null
        private var storeUserCollectListBean: BaseListBean<StoreUserCollectBean>? = null
        private var storeUserCollectMid: String? = null
        private var storeUserCollectAct: Int? = null
        private var storeUserCollectSuccess: Boolean? = null
        private var updateSuccess: Boolean? = null
    }
}
