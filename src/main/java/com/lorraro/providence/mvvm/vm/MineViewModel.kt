/*
 * Runs the account screens' network requests and publishes their results. Each request method
 * starts a coroutine through the launch extension, passing a mode number or a named openLoading
 * flag. It then calls the matching MineRepository method and turns the reply into a result with
 * convertBean, code200 or an errcode check. The result goes into a new MineUiModel that is set on
 * the one shared liveData stream, so a reply becomes one emission; track and setMasterSet emit
 * nothing. Observers tell emissions apart only by which fields are non-null, and several methods
 * write the same field.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseBean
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
import com.lorraro.providence.mvvm.repository.MineRepository
import java.util.HashMap

/**
 * Every result leaves this class through liveData rather than as a return value, so callers start
 * a request here and read the outcome in their observer.
 */
class MineViewModel : BaseAppViewModel() {

    /**
     * A lazy delegate builds the repository on first use, and every request method on this
     * instance then shares that one repository.
     */
    val mineRepository by lazy { MineRepository() }

    /**
     * Every method emits on this one stream. LiveData keeps only the newest value, so if two
     * replies arrive while an observer is inactive, the observer later sees only the second model.
     */
    val liveData by lazy { MutableLiveData<MineUiModel>() }

    /**
     * The call getMineData(false) launches in mode 2, and its model carries only mineBean, with
     * every other field left null.
     */
    fun getMineData(showLoading: Boolean = true) {
        // 1 shows the loading indicator, 2 runs without it
        launch(if (showLoading) {
            1
        } else {
            2
        }) {
            val response = mineRepository.getMineData()
            val bean = response.convertBean<MineBean>()
            val uiModel = MineUiModel()
            uiModel.mineBean = bean
            // LiveData.setValue throws off the main thread, so this assignment, like all the
            // others here, relies on launch running its block on the main thread.
            liveData.value = uiModel
        }
    }

    /**
     * The result is parsed as MineBean and written to the same mineBean field that getMineData
     * uses, so an emitted model does not show which of the two requests produced it.
     */
    fun getMessageData(showLoading: Boolean = true) {
        launch(if (showLoading) {
            1
        } else {
            2
        }) {
            val response = mineRepository.getMessageData()
            val bean = response.convertBean<MineBean>()
            val uiModel = MineUiModel()
            uiModel.mineBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * The bean type is shared with exchangeCoupon, but the result lands in the separate bonusExp
     * field, so observers can tell the two replies apart.
     */
    fun bonusExp() {
        launch(1) {
            val response = mineRepository.bonusExp()
            val bean = response.convertBean<ConfirmOrderBean.CouponBean>()
            val uiModel = MineUiModel()
            uiModel.bonusExp = bean
            liveData.value = uiModel
        }
    }

    /**
     * Writes couponListBean, the same field that getUserGoodsCoupon fills, so a screen that starts
     * both requests cannot tell the two lists apart by field.
     */
    fun getUserCoupon(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.getUserCoupon(map)
            val bean = response.convertBean<CouponListBean>()
            val uiModel = MineUiModel()
            uiModel.couponListBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * The caller's map goes to the repository unchanged, and the parsed list arrives in
     * gdzChangeListBean.
     */
    fun masterMeritShop(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.masterMeritShop(map)
            val bean = response.convertBean<GdzChangeListBean>()
            val uiModel = MineUiModel()
            uiModel.gdzChangeListBean = bean
            liveData.value = uiModel
        }
    }

    fun guaranteeList(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.guaranteeList(map)
            val bean = response.convertBean<GuaranteeListBean>()
            val uiModel = MineUiModel()
            uiModel.guaranteeListBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * Only the code200 result is kept; the response body is not parsed, so the observer gets a
     * changeSuccess flag and no data.
     */
    fun masterMeritExchange(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.masterMeritExchange(map)
            val success = response.code200()
            val uiModel = MineUiModel()
            uiModel.changeSuccess = success
            liveData.value = uiModel
        }
    }

    fun masterMerit() {
        launch(2) {
            val response = mineRepository.masterMerit()
            val bean = response.convertBean<MeritListBean>()
            val uiModel = MineUiModel()
            uiModel.meritListBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * The repository reply is ignored and no model is emitted, so observers get no signal that
     * this call finished.
     */
    fun track(map: Map<String, String>) {
        launch(2) {
            mineRepository.track(map)
        }
    }

    /**
     * EquityCenterBean is also what memberContent parses, but that method writes the separate
     * memberContent field.
     */
    fun equityCenter() {
        launch(2) {
            val response = mineRepository.equityCenter()
            val bean = response.convertBean<EquityCenterBean>()
            val uiModel = MineUiModel()
            uiModel.equityCenterBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * One nullable slot per request kind. Unset slots stay null.
     *
     * One instance is built per response and sent as a single emission, and every field starts as
     * null. Observers should treat a null field as "not part of this emission", not as a failed or
     * empty result. Each method here sets only its own field or fields.
     *
     * Every field starts as null, which stays distinct from false, zero or an empty list, so each
     * one needs a null check before use.
     */
    class MineUiModel : BaseViewModel.BaseModelBean() {
        var robOrderSuccessBean: RobOrderSuccessBean? = null
        var robOrderListBean: BaseListBean<RobOrderBean>? = null
        var liveApplyDetailBean: LiveApplyDetailBean? = null
        var mineBean: MineBean? = null
        var meritListBean: MeritListBean? = null
        var bonusExp: ConfirmOrderBean.CouponBean? = null
        var couponListBean: CouponListBean? = null
        var equityCenterBean: EquityCenterBean? = null
        var gdzChangeListBean: GdzChangeListBean? = null
        var guaranteeListBean: GuaranteeListBean? = null
        var successTaskStatus: Boolean? = null
        var taskList: ArrayList<TaskBean>? = null
        var userDailyLuck: MainBean.UserDailyLuck? = null
        /**
         * Holds only the credit string taken from the CreditBean in postCreditTask's reply, not
         * the whole bean.
         */
        var credit: String? = null
        var goodsRecommendList: List<GoodsRecommendListBean>? = null
        var aliAuthSuccess: Boolean? = null
        var authResultSuccessBean: AuthResultSuccess? = null //认证成功bean
        var collectionAccountSetBean: CollectionAccountSetBean? = null //设置收款账户success
        var applyMasterStatus: Boolean? = null
        var masterComeInBean: MasterComeInBean? = null //申请大师入驻
        var masterSetBean: MasterSetBean? = null  //更改大师信息
        var setProductStatus: Boolean? = null
        var exchangeCodeStatus: Boolean? = null // 兑换码兑换状态
        /**
         * Filled only by getRecommendShopOrderList, and on a 200 reply with no data it holds an
         * empty list with pages set to 0, not null.
         */
        var masterDecorationsListBean: BaseListBean<DecorationsGoodsItemBean>? = null//id挂件
        var masterDecorationsListError: Boolean? = null //id挂件失败
        var productArrayList: ArrayList<MastersProductItemBean>? = null  //根据mid 获取 诸葛亮的 产品 集合
        //掌门产品
        var sortProductStatus: Boolean? = null//是否保存成功
        /**
         * Written by getUserFinanceLog, getUserCreditLog, masterMeritInfo and batchBill, so the
         * observer has to know which of these it asked for.
         */
        var LogBeanList: BaseListBean<LogBean>? = null //充能、使用ising使用记录分页
        /**
         * Set by most store methods and by getMasterRankList when their errcode check fails, often
         * next to a matching failed flag.
         */
        var errorBean: ErrorBean? = null //错误信息
        var masterListBean: MasterListBean? = null  //诸葛亮
        var goodsCollectListBean: BaseListBean<EaseGoodsBean>? = null
        var storeSpecialtyList: List<StoreSpecialtyBean>? = null
        var memberContent: EquityCenterBean? = null
        var userCollectMasterListBean: MasterListBean? = null
        var userCollectResult: Boolean? = null
        var feedBackSuccess: Boolean? = null
        var changeSuccess: Boolean? = null
        var updateSuccess: Boolean? = null
        var exchangeCoupon: ConfirmOrderBean.CouponBean? = null
        /**
         * Filled by getShopOrderList, while masterDecorationsListBean above holds the recommended
         * list.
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
        /**
         * Echoes the status argument of getStoreOrderList, where null means no status filter was
         * sent, so the observer can match the list to its filter.
         */
        var storeOrderStatus: Int? = null
        var storeReviewMerchantListBean: BaseListBean<StoreReviewBean>? = null//商家评论列表
        var storeReviewMerchantListFailed: Boolean? = null
        var storeReviewCreate: StoreReviewCreateBean? = null//点评后保存结果
        var storeReviewCreateFailed: Boolean? = null
        var storeReviewRewardInfo: StoreReviewRewardInfoBean? = null//点评奖励信息
        var storeReviewRewardInfoFailed: Boolean? = null
        /**
         * storeUserCollectAct and storeUserCollectMid are set only when postStoreUserCollect
         * succeeds, and they echo its arguments.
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
         * Echoes the name passed to postStoreSpecialtyCreate, set only on success.
         */
        var storeSpecialtyCreateName: String? = null
        var storeSpecialtyCreateFailed: Boolean? = null
        /**
         * Copies map["did"] from postUserCollect whether or not the call succeeded, and is null
         * when the map has no "did" key.
         */
        var userCollectDid: String? = null
        var storeMerchantRewardListBean: BaseListBean<StoreMerchantBean>? = null//可优惠累计金额排序的商家列表(店铺掉落)
        var storeMerchantRewardListFailed: Boolean? = null
        var onlineReminderListBean: OnLineReminderListBean? = null  //上新提醒
    }

    fun getMasterListData(map: Map<String, String>) {

        // The first page loads with type 0, later pages with type 2
        launch(if (map["p"] == "1") 0 else 2) {

            val data = mineRepository.getMasterListData(map)

            val model = MineUiModel()
            // The target type MasterListBean? lets convertBean infer its type argument here.
            model.masterListBean = data.convertBean()

            liveData.value = model

        }
    }

    /**
     * Uses the same page-based mode choice as getMasterListData. It also writes masterListBean, so
     * the emitted models of the two methods look alike.
     */
    fun masterAvoidance(map: Map<String, String>) {

        // For example, {"p":"1"} gives mode 0, {"p":"4"} gives mode 2, and a map without "p" also
        // gives mode 2, because null is not "1".
        launch(if (map["p"] == "1") 0 else 2) {

            val data = mineRepository.masterAvoidance(map)

            val model = MineUiModel()
            model.masterListBean = data.convertBean()

            liveData.value = model
        }
    }

    fun memberContent(map: Map<String, String>) {

        launch(2) {

            val data = mineRepository.memberContent(map).convertBean<EquityCenterBean>()

            val model = MineUiModel()
            model.memberContent = data

            liveData.value = model
        }
    }

    /**
     * The safe call means a null repository reply leaves exchangeCodeStatus null, while a reply
     * that fails code200 sets it to false.
     */
    fun exchangeCode(map: Map<String, String>) {

        launch(2) {

            val data = mineRepository.exchangeCode(map)?.code200()

            val model = MineUiModel()
            model.exchangeCodeStatus = data

            liveData.value = model
        }
    }

    /**
     * Writes the same couponListBean field as getUserCoupon.
     */
    fun getUserGoodsCoupon(map: Map<String, String>) {

        launch(2) {

            val data = mineRepository.getUserGoodsCoupon(map).convertBean<CouponListBean>()

            val model = MineUiModel()
            model.couponListBean = data

            liveData.value = model
        }

    }

    /**
     * Mode 1 is used here. If the repository returns null, the run block is skipped and
     * exchangeCoupon stays null.
     */
    fun exchangeCoupon(map: Map<String, String>) {

        launch(1) {

            val data = mineRepository.exchangeCoupon(map)?.run {

                this.convertBean<ConfirmOrderBean.CouponBean>()
            }

            val model = MineUiModel()
            model.exchangeCoupon = data

            liveData.value = model
        }
    }

    /**
     * The default argument is an empty HashMap, so callers may omit parameters.
     */
    fun getMasterComeInData(map: Map<String, String> = HashMap()) {

        launch(2) {

            val data = mineRepository.getMasterComeInData(map).convertBean<MasterComeInBean>()

            val model = MineUiModel()
            model.masterComeInBean = data

            liveData.value = model
        }
    }

    fun applyMasterComeIn(map: Map<String, String>) {

        launch(2) {

            // As in exchangeCode, null here means there was no reply, while false means a reply
            // that code200 rejects.
            val data = mineRepository.applyMasterComeIn(map)?.code200()

            val model = MineUiModel()
            model.applyMasterStatus = data

            liveData.value = model
        }
    }

    fun getUserFinanceLog(map: Map<String, String>) {

        launch(2) {

            val data = mineRepository.getUserFinanceLog(map)

            val model = MineUiModel()
            model.LogBeanList = data.convertBean<BaseListBean<LogBean>>()

            liveData.value = model
        }
    }

    fun getUserCreditLog(map: Map<String, String>) {

        launch(2) {

            val data = mineRepository.getUserCreditLog(map)

            val model = MineUiModel()
            // Shares LogBeanList with getUserFinanceLog, so the field does not tell the finance
            // and credit logs apart.
            model.LogBeanList = data.convertBean<BaseListBean<LogBean>>()

            liveData.value = model
        }
    }

    /**
     * 我的
     */
    fun masterMeritInfo(
        map: Map<String, String>
    ) {
        launch(
            2
        ) {
            val result = mineRepository.masterMeritInfo(map)

            val model = MineUiModel()

            // The type argument is inferred from LogBeanList as BaseListBean<LogBean>, the same
            // field the finance and credit log methods fill.
            model.LogBeanList = result.convertBean()
            liveData.value = model
        }
    }

    fun batchBill(
        map: Map<String, String>
    ) {
        launch(
            2
        ) {
            val result = mineRepository.batchBill(map)

            val model = MineUiModel()

            // batchBill also writes LogBeanList, so its page looks the same as the log pages to an
            // observer.
            model.LogBeanList = result.convertBean()
            liveData.value = model
        }
    }

    // 提交设置
    fun postMasterSet(
        map: Map<String, String>
    ) {
        launch(
            1
        ) {
            val result = mineRepository.postMasterSet(map)
            val model = MineUiModel()
            // Stays null when the repository returns null, otherwise it holds the code200 result.
            model.updateSuccess = result?.code200()
            liveData.value = model
        }
    }

    // 获取设置
    fun getMasterSet(
        map: Map<String, String> = emptyMap()
    ) {
        launch(
            2
        ) {
            val result = mineRepository.getMasterSet(map)

            val model = MineUiModel()
            // masterSetBean stays null when the repository returns null.
            model.masterSetBean = result?.convertBean()
            liveData.value = model
        }
    }

    // 修改设置
    fun setMasterSet(
        map: Map<String, String>
    ) {
        launch(
            1
        ) {
            // Unlike postMasterSet, the reply is discarded and nothing is emitted, so the screen
            // gets no success or failure signal.
            mineRepository.setMasterSet(map)
        }
    }

    // 提交意见建议
    fun postFeedback(
        map: Map<String, String>
    ) {
        launch(
            2
        ) {
            val result = mineRepository.postFeedback(map)

            val model = MineUiModel()
            // feedBackSuccess is null on a null reply and false when code200 fails.
            model.feedBackSuccess = result?.code200()

            liveData.value = model
        }
    }

    // 获取推荐信息
    fun getStoreRecommendInfo() {
        launch(
            2
        ) {
            val result = mineRepository.getStoreRecommendInfo()
            val model = MineUiModel()
            // isStoreApiOk also accepts "0". On failure nothing is set, not even errorBean, yet
            // the empty model is still emitted.
            if (isStoreApiOk(result?.errcode)) {
                model.storeRecommendInfo = result?.data
            }
            liveData.value = model
        }
    }

    // 提交推荐信息
    fun postStoreRecommendCreate(
        map: Map<String, String>
    ) {
        launch(
            2
        ) {
            val result = mineRepository.postStoreRecommendCreate(map)
            val model = MineUiModel()
            model.storeRecommendCreateSuccess = result?.code200()
            // Only "200" counts here, so errcode "0" still yields an ErrorBean. A null reply gives
            // ErrorBean(null, fallback text) and leaves storeRecommendCreateSuccess null.
            if (result?.errcode != "200") {
                model.errorBean = ErrorBean(result?.errcode, result?.errmsg ?: "提交失败，请重试")
            }
            liveData.value = model
        }
    }

    // 获取主营类别
    fun getStoreSpecialtyList(category: Int = 1) {
        launch(
            2
        ) {
            // The category is sent as text, so the default call sends {"category":"1"}.
            val result = mineRepository.getStoreSpecialtyList(HashMap<String, String>().apply {
                put("category", category.toString())
            })
            val model = MineUiModel()
            if (result?.errcode == "200") {
                // A 200 reply with null data becomes an empty list, so an empty but non-null list
                // means success with no items, while failure leaves the list null and sets
                // errorBean.
                model.storeSpecialtyList = result?.data ?: emptyList()
            } else {
                model.errorBean = ErrorBean(result?.errcode, result?.errmsg ?: "标签加载失败")
            }
            liveData.value = model
        }
    }

    fun getStoreMerchantList(map: Map<String, String>) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantList(map)
            val uiModel = MineUiModel()
            if (bean?.errcode == "200") {
                // Comparing bean?.errcode with "200" proves bean is non-null, which is why
                // bean.data needs no safe call.
                uiModel.storeMerchantListBean = bean.data
            } else {
                // The fallback message is used only when errmsg is null. Both errorBean and the
                // failed flag are set, so observers can check either one.
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "列表加载失败")
                uiModel.storeMerchantListFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreMerchantRewardList(map: Map<String, String>) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantRewardList(map)
            val uiModel = MineUiModel()
            if (bean?.errcode == "200") {
                // This method follows the same "200" rule and failure handling as
                // getStoreMerchantList, with its own fields.
                uiModel.storeMerchantRewardListBean = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "待评价列表加载失败")
                uiModel.storeMerchantRewardListFailed = true
            }
            liveData.value = uiModel
        })
    }

    /**
     * The single mid argument is wrapped as {"mid": mid}.
     */
    fun getStoreMerchantDetail(mid: String) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantDetail(hashMapOf("mid" to mid))
            val uiModel = MineUiModel()
            if (bean?.errcode == "200" && bean.data != null) {
                uiModel.storeMerchantDetail = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "详情加载失败")
                uiModel.storeMerchantDetailFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreUserCollectList(page: Int = 1) {
        // With the default page, the request map is {"p":"1"}.
        launch(2, block = {
            val bean = mineRepository.getStoreUserCollectList(hashMapOf("p" to page.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                uiModel.storeUserCollectListBean = bean?.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "收藏列表加载失败")
                uiModel.storeUserCollectListFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun postStoreUserCollect(mid: String, act: Int) {
        // act is sent as text, so mid "m1" with act 1 gives {"mid":"m1","act":"1"}.
        launch(2, block = {
            val bean = mineRepository.postStoreUserCollect(hashMapOf("mid" to mid, "act" to act.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                uiModel.storeUserCollectAct = act
                uiModel.storeUserCollectMid = mid
                uiModel.storeUserCollectSuccess = true
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "操作失败")
                uiModel.storeUserCollectSuccess = false
            }
            liveData.value = uiModel
        })
    }

    // Store endpoints report success as either "200" or "0".
    fun isStoreApiOk(errcode: String?): Boolean {
        // For example, null gives false, "0" gives true and "500" gives false.
        // getStoreMerchantList, getStoreMerchantRewardList, getStoreMerchantDetail,
        // getStoreReviewMyList and postStoreSpecialtyCreate compare with "200" directly instead,
        // so "0" counts as a failure there.
        return errcode == "200" || errcode == "0"
    }

    fun postStoreReviewCreate(map: Map<String, String>) {
        // Mode 1 is used for this submission. Success needs both an accepted errcode and non-null
        // data.
        launch(1, block = {
            val bean = mineRepository.postStoreReviewCreate(map)
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode) && bean?.data != null) {
                uiModel.storeReviewCreate = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "提交评价失败")
                uiModel.storeReviewCreateFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreReviewMerchantList(mid: String, page: Int = 1) {
        // Sends both mid and the page, for example {"mid":"m1","p":"2"}.
        launch(2, block = {
            val bean = mineRepository.getStoreReviewMerchantList(hashMapOf("mid" to mid, "p" to page.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                uiModel.storeReviewMerchantListBean = bean?.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "评价加载失败")
                uiModel.storeReviewMerchantListFailed = true
            }
            liveData.value = uiModel
        })
    }

    /**
     * 我的评价列表。
     */
    fun getStoreReviewMyList(page: Int) {
        // There is no default page, so callers must pass one, and only errcode "200" counts as
        // success.
        launch(2) {
            val params = hashMapOf<String, String>()
            params["p"] = page.toString()
            val bean = mineRepository.getStoreReviewMyList(params)
            val model = MineUiModel()
            if (bean?.errcode == "200") {
                model.storeReviewMyListBean = bean.data
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "评价加载失败")
                model.storeReviewMyListFailed = true
            }
            liveData.value = model
        }
    }

    /**
     * 读取评价奖励信息。
     */
    fun getStoreReviewRewardInfo(mid: String) {
        launch(2) {
            val params = hashMapOf<String, String>("mid" to mid)
            val bean = mineRepository.getStoreReviewRewardInfo(params)
            val model = MineUiModel()
            // isStoreApiOk is used, so "0" counts as success; a null reply takes the failure
            // branch.
            if (isStoreApiOk(bean?.errcode)) {
                model.storeReviewRewardInfo = bean?.data
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "奖励信息加载失败")
                model.storeReviewRewardInfoFailed = true
            }
            liveData.value = model
        }
    }

    /**
     * 商城订单列表，status 为空时查询全部。
     */
    fun getStoreOrderList(page: Int = 1, status: Int? = null) {
        launch(2) {
            val params = hashMapOf<String, String>()
            params["p"] = page.toString()
            // The status key is sent only when status is given. For example, page 2 with null
            // status sends {"p":"2"}, and status 3 adds "status":"3".
            if (status != null) params["status"] = status.toString()
            val bean = mineRepository.getStoreOrderList(params)
            val model = MineUiModel()
            // No errcode check is done here. data is assigned whatever the code, errorBean is not
            // set and storeOrderListFailed is not set.
            model.storeOrderListBean = bean?.data
            model.storeOrderStatus = status
            liveData.value = model
        }
    }

    /**
     * 创建专长标签。
     */
    fun postStoreSpecialtyCreate(name: String, category: Int = 1) {
        launch(2) {
            // The request map is built from both arguments, for example
            // {"name":"tea","category":"1"}.
            val params = hashMapOf<String, String>("name" to name, "category" to category.toString())
            val bean = mineRepository.postStoreSpecialtyCreate(params)
            val model = MineUiModel()
            if (bean?.errcode == "200" && bean.data != null) {
                model.storeSpecialtyCreate = bean.data.run { bean.data }
                model.storeSpecialtyCreateName = name
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "标签提交失败")
                model.storeSpecialtyCreateFailed = true
            }
            liveData.value = model
        }
    }

    /**
     * 查询订单列表
     */
    fun getShopOrderList(map: Map<String, String>) {
        // The parsed type comes from the decorationsListBean field it is assigned to.
        launch(2) {
            val bean = mineRepository.getShopOrderList(map).convertBean()
            val model = MineUiModel()
            model.decorationsListBean = bean
            liveData.value = model
        }
    }

    /**
     * 查询推荐的装饰产品列表
     */
    fun getRecommendShopOrderList(map: Map<String, String>) {
        launch(2) {
            val bean = mineRepository.getRecommendShopOrderList(map)
            val model = MineUiModel()
            if (bean?.errcode == "200") {
                var beanParsed : BaseListBean<DecorationsGoodsItemBean>? = bean.data
                // A 200 reply with no data is replaced by an empty BaseListBean with pages 0, so
                // the observer gets a non-null list.
                if (beanParsed == null) {
                    beanParsed = BaseListBean<DecorationsGoodsItemBean>()
                    beanParsed.list = ArrayList<DecorationsGoodsItemBean>()
                    beanParsed.pages = 0
                }
                model.masterDecorationsListBean = beanParsed
            } else {
                bean?.convertBean()
                // Failure sets only this flag; errorBean is not filled for this request.
                model.masterDecorationsListError = true
            }
            liveData.value = model
        }
    }

    /**
     * 查询收藏的大师列表
     */
    fun getUserCollectMasterList(map: Map<String, String>) {
        launch(2) {
            // The explicit nullable type drives convertBean's inference. A null reply leaves
            // userCollectMasterListBean null.
            val bean : MasterListBean? = mineRepository.getUserCollectMasterList(map)?.convertBean()
            val model = MineUiModel()
            model.userCollectMasterListBean = bean
            liveData.value = model
        }
    }

    /**
     * 查询收藏的商品列表
     */
    fun getUserCollectGoodsList(map: Map<String, String>) {
        launch(2) {
            // A null repository reply leaves goodsCollectListBean null.
            val bean : BaseListBean<EaseGoodsBean>? = mineRepository.getUserCollectGoodsList(map)?.convertBean()
            val model = MineUiModel()
            model.goodsCollectListBean = bean
            liveData.value = model
        }
    }

    /**
     * 收藏/取消收藏
     */
    fun postUserCollect(map: Map<String, String>) {
        launch(1) {
            val bean = mineRepository.postUserCollect(map)
            val model = MineUiModel()
            // The success flag and the echoed did go out together, so the observer can update the
            // matching item.
            model.userCollectResult = bean.code200()
            model.userCollectDid = map["did"]
            liveData.value = model
        }
    }

    fun getMasterRankList(map:Map<String,String>) {
        // The named block argument uses launch's default mode instead of a number.
        launch(block = {
            val baseBean: BaseBean<ZhuLiResultBean>? = mineRepository.getMasterRankList(map)
            val model = MineUiModel().apply {
                if (baseBean?.errcode == "200") {
                    zhuLiSuccess = true
                    zhuLiResult = baseBean.data
                } else {
                    // No fallback text is given, so errmsg may be null. zhuLiSuccess stays null on
                    // failure, not false.
                    errorBean = ErrorBean(baseBean?.errcode, baseBean?.errmsg)
                }
            }
            liveData.value = model
        })
    }

    /**
     * The default argument is an empty hashMapOf, and a null reply leaves liveApplyDetailBean
     * null.
     */
    fun getLiveApplyDetail(map:Map<String,String> = hashMapOf()) {
        launch(block = {
            val  liveApplyDetailBean = mineRepository.getLiveApplyDetail(map)?.convertBean<LiveApplyDetailBean>()
            val model = MineUiModel().apply {
                this.liveApplyDetailBean = liveApplyDetailBean
            }
            liveData.value = model
        })
    }


    fun getRobOrderList(map:Map<String,String> = hashMapOf()) {
        launch(block = {
            val robOrderListBean = mineRepository.getRobOrderList(map)?.convertBean<BaseListBean<RobOrderBean>>()
            val model = MineUiModel().apply {
                this.robOrderListBean = robOrderListBean
            }
            liveData.value = model
        },openLoading = false)
    }


    fun postRobOrder(map:Map<String,String>) {
        launch(block = {
            val robOrderSuccessBean = mineRepository.postRobOrder(map).convertBean<RobOrderSuccessBean>()?.apply {
                // The apply runs only when convertBean gives a bean, and uid becomes the empty
                // string if the map has no "uid".
                uid =  map["uid"] ?: ""
            }

            val model = MineUiModel().apply {
                this.robOrderSuccessBean = robOrderSuccessBean
            }
            liveData.value = model
        })
    }

    /**
     * 授权支付宝
     */
    fun masterAlipayAuthorize(map:Map<String,String>) {
      // One reply feeds two fields, the code200 flag and the parsed AuthResultSuccess; both stay
      // null if the reply is null.
      launch(block = {
          val data = mineRepository.masterAlipayAuthorize(map)
          val authSuccess = data?.code200()
          val authResultSuccessBean = data?.convertBean<AuthResultSuccess> { }

          val model = MineUiModel().apply {
              aliAuthSuccess = authSuccess
              this.authResultSuccessBean = authResultSuccessBean
          }
          liveData.value = model
      })
    }

    /**
     * A null reply leaves collectionAccountSetBean null in the emitted model.
     */
    fun qingfuAuthenticationGuide() {
        launch(block = {
            val data = mineRepository.qingfuAuthenticationGuide()
            val collectSetBean = data?.convertBean<CollectionAccountSetBean> { }
            val model = MineUiModel().apply {
                this.collectionAccountSetBean = collectSetBean
            }
            liveData.value = model
        })
    }


    /**
     * A null reply leaves onlineReminderListBean null in the emitted model.
     */
    fun getRemindOnLineList() {
        launch(block = {
            val data = mineRepository.getRemindOnLineList()
            val onlineReminderListBean = data?.convertBean<OnLineReminderListBean> { }

            val baseModelBean = MineUiModel().apply {
                this.onlineReminderListBean = onlineReminderListBean
            }

            liveData.value = baseModelBean

        })
    }


    /**
     * Only the code200 result is emitted, as deleteOrderInfo.
     */
    fun deleteOrderInfo(map:Map<String,String>){
        launch(block = {
            val data = mineRepository.deleteOrderInfo(map)
            val deleteOrderInfo = data.code200()

            val baseModelBean = MineUiModel().apply {
                this.deleteOrderInfo=deleteOrderInfo
            }

            liveData.value = baseModelBean

        })

    }

    fun getMastersProduct(){
        launch(block = {
            val data = mineRepository.getMastersProduct()
            val productArrayList = data.convertBean<ArrayList<MastersProductItemBean>>()

            val baseModelBean = MineUiModel().apply {
                this.productArrayList=productArrayList
            }

            liveData.value = baseModelBean

        },openLoading = false)

    }

    fun postMastersProduct(map: Map<String, String>) {
        launch(1) {
            val mastersProduct = mineRepository.postMastersProduct(map)
            val mineUiModel = MineUiModel()
            // The code200 result becomes setProductStatus, and mode 1 is used for this submission.
            mineUiModel.setProductStatus = mastersProduct.code200()
            liveData.value = mineUiModel
        }
    }

    fun sortMastersProduct(map: Map<String, String>) {
        launch(2) {
            val mastersProduct = mineRepository.sortMastersProduct(map)
            val mineUiModel = MineUiModel()
            // sortProductStatus carries the code200 result of the sort request.
            mineUiModel.sortProductStatus = mastersProduct.code200()
            liveData.value = mineUiModel
        }
    }

    fun getCreditTask() {
        launch(2) {
            val creditTask = mineRepository.getCreditTask()
            val mineUiModel = MineUiModel()
            // The reply is parsed as ArrayList<TaskBean> into taskList.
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

    /**
     * One reply fills two fields, successTaskStatus from code200 and credit from
     * CreditBean.credit; a null reply leaves both null.
     */
    fun postCreditTask(map: Map<String, String>) {
        launch(1) {
            val mastersProduct = mineRepository.postCreditTask(map)
            val mineUiModel = MineUiModel()
            mineUiModel.successTaskStatus = mastersProduct?.code200()
            mineUiModel.credit = mastersProduct?.convertBean<CreditBean>()?.credit
            liveData.value = mineUiModel
        }
    }

    fun getGoodsRecommendList(
        map: Map<String, String> = HashMap()
    ) {
        // The default argument is an empty HashMap, and this list request uses mode 1.
        launch(1) {
            val goodsRecommendList = mineRepository.getGoodsRecommendList(
                map
            ).convertBean<List<GoodsRecommendListBean>>()
            val mineUiModel = MineUiModel()
            mineUiModel.goodsRecommendList = goodsRecommendList
            liveData.value = mineUiModel
        }
    }


}
