/*
 * Connects order, payment, review and after-sale screens to OrderRepository. Each public method
 * starts a coroutine through the launch extension and awaits one repository call. It then turns
 * the response into a typed bean or a success flag with convertBean, code200 or code200Pure, and
 * publishes the result. Every method posts a new Model on the single liveData stream, so only that
 * request's field is filled and observers tell results apart by which field is non-null. Methods
 * pass 0, 1, 2 or no integer to launch, and a few also touch the pay timeout in MyConstants,
 * EventBus and toasts.
 */
package com.lorraro.providence.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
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
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.entity.PayResultBannerEntity
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.entity.SearchMasterBean
import com.lorraro.providence.entity.TargetOrderListBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.OrderRepository

import kotlinx.coroutines.delay

import org.greenrobot.eventbus.EventBus

class OrderViewModel : BaseAppViewModel() {

    /**
     * Created on first use; every request method here goes through this one repository instance.
     */
    val repository by lazy { OrderRepository() }
    /**
     * One stream for every request type, and each response replaces the previous Model instead of
     * merging into it. LiveData keeps only its latest value, so two responses set while no
     * observer is active leave only the second one to be delivered. Values are assigned with
     * setValue, which LiveData accepts only on the main thread.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    /**
     * The only method here that calls launch with no integer argument, so it runs with whatever
     * default launch declares; the converted bean is posted in confirmOrderBean.
     */
    fun postConfirmOrder(map : MutableMap<String, String>) {
        launch {
            repository.postConfirmOrder(map).convertBean<ConfirmOrderBean>().let { bean ->
                val model = Model().apply {
                    confirmOrderBean = bean
                }
                liveData.value = model
            }
        }
    }

    /**
     * Whatever code200 returns is stored as orderFeedbackSuccess, and the model is posted for
     * failed requests as well as successful ones.
     */
    fun orderFeedback(map: MutableMap<String, String> = mutableMapOf(),
                         showLoading : Boolean = true){
        launch {
            repository.orderFeedback(map).code200().let { success ->
                val model = Model().apply {
                    orderFeedbackSuccess = success
                }
                liveData.value = model
            }
        }
    }

    fun orderGoBackRetrieve(map: MutableMap<String, String> = mutableMapOf(),
                            showLoading : Boolean = true) {
        // showLoading chooses the launch argument: true passes 1, false passes 2. The code200
        // result is stored in the Boolean field getCouponEntity.
        launch(if(showLoading) 1 else 2){
            repository.orderGoBackRetrieve(map).code200().let { success ->
                val model = Model().apply {
                    getCouponEntity = success
                }
                liveData.value = model
            }
        }
    }

    fun serviceNoticeOnline(map: MutableMap<String, String>) {
        launch(1) {
            // The result of convertBean<Empty>() is discarded. The raw BaseBean itself reaches
            // observers in serviceNoticeOnLineBean, so they can read its code and message
            // directly.
            repository.serviceNoticeOnline(map).let { bean ->
                bean.convertBean<Empty>()
                val model = Model().apply {
                    serviceNoticeOnLineBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun payOrder(map: MutableMap<String, String>) {
        // Unlike guaranteeCorder and payActivityOrder, this method passes false as the first
        // convertBean argument and captures the ErrorBean. All three write ddCreateOrderBean, so
        // an observer of that field cannot tell from the Model alone which of the three requests
        // produced it.
        launch(2) {
            val bean = repository.payOrder(map)
            val model = Model()
            // Conversion errors go to errorCallback and are stored in createOrderField; the model is
            // posted either way, with ddCreateOrderBean possibly null.
            val bDD = bean.convertBean<DDCreateOrderBean>(false, errorCallback = { error ->
                model.createOrderField = error
            })
            model.ddCreateOrderBean = bDD
            liveData.value = model
        }
    }

    /**
     * Same flow as payActivityOrder: the converted DDCreateOrderBean goes into the shared
     * ddCreateOrderBean field.
     */
    fun guaranteeCorder(map: MutableMap<String, String>) {
        launch(2) {
            repository.guaranteeCorder(map).convertBean<DDCreateOrderBean>().let { bean ->
                val model = Model().apply {
                    ddCreateOrderBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun payActivityOrder(map: MutableMap<String, String>) {
        launch(2) {
            repository.payActivityOrder(map).convertBean<DDCreateOrderBean>().let { bean ->
                val model = Model().apply {
                    ddCreateOrderBean = bean
                }
                liveData.value = model
            }
        }
    }

    /**
     * Takes no parameters. memberContent converts to the same EquityCenterBean type but writes a
     * different field, which keeps the two results apart.
     */
    fun equityCenter() {
        launch(2) {
            repository.equityCenter().convertBean<EquityCenterBean>().let { bean ->
                val model = Model().apply {
                    equityCenterBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun memberContent(map: MutableMap<String, String>) {
        launch(2) {
            repository.memberContent(map).convertBean<EquityCenterBean>().let { bean ->
                val model = Model().apply {
                    memberContent = bean
                }
                liveData.value = model
            }
        }
    }

    fun payBalance(map: MutableMap<String, String>) {
        launch(1) {
            // The repository result can be null, so code200 is reached through ?. and success is
            // null in that case. let runs on the nullable value, so a model is posted either way.
            repository.payBalance(map)?.code200().let { success ->
                val model = Model().apply {
                    payBalanceSuccess = success
                }
                // uMEvent fires only when the flag is exactly true, never for false or null.
                if (model.payBalanceSuccess == true) this@OrderViewModel.uMEvent()
                liveData.value = model
            }
        }
    }

    fun paymentContext(map: HashMap<String, String>, showErrorToast: Boolean = true) {
        launch(2) {
            // On a non-200 response paymentContextBean stays null, and the error is toasted unless
            // showErrorToast is false. The model is posted in both cases.
            repository.paymentContext(map).let { bean ->
                val model = Model()
                if (bean.code200()) {
                    model.paymentContextBean = bean.convertBean<PaymentContextBean>()
                } else if (showErrorToast) {
                    ToastUtils.showShort(bean?.errmsg)
                }
                liveData.value = model
            }
        }
    }

    fun getPayMsg(map: HashMap<String, String>) {

        // Resets the shared status in MyConstants to 0 before every payment query.
        MyConstants.payTimeOutStatus = 0
        //十秒后执行支付超时任务
        ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        ThreadUtils.getMainHandler().postDelayed(MyConstants.runnablePayTimeOut, 10000)
        launch(2) {
            repository.getPayMsg(map).let { bean ->
                val model = Model()
                if (bean.code200()) {
                    // On success, payResultDataHpjChenge is cleared and RefreshUserNumberBean goes
                    // out on EventBus before liveData is set.
                    model.payResultDataHpjChenge = false
                    EventBus.getDefault().post(RefreshUserNumberBean())

                    // The same PayResultDataVo instance is stored in both payResultDataVo and
                    // payResultDataHpj, so a change made through one field is seen through the
                    // other.
                    bean.convertBean<PayResultDataVo>().let { result ->
                        model.payResultDataVo = result
                        model.payResultDataHpj = result
                    }
                } else {
                    // On failure both result fields stay null and the model is still posted; bean
                    // is read through ?. here.
                    ToastUtils.showShort(bean?.errmsg)
                }
                liveData.value = model
            }
        }

    }
    /**
     * 快速下单 支付 查询结果
     */
    fun getQuickPayResult(paymentId: String) {
        launch(1) {
            // The delay runs inside the launched coroutine, so the caller returns at once and the
            // query goes out 2000 ms later.
            delay(2000)
            // quickPayResult is null when the repository returns null; otherwise it holds the
            // code200 result.
            repository.getQuickPayResult(paymentId)?.code200().let { success ->
                val model = Model().apply {
                    quickPayResult = success
                }
                liveData.value = model
            }
        }
    }

    fun postFillOrderInfo(map: MutableMap<String, String>) {
        launch(1) {
            // A null repository response leaves fillOrderInfoStatus null rather than false, and
            // the model is still posted.
            repository.postFillOrderInfo(map)?.code200().let { success ->
                val model = Model().apply {
                    fillOrderInfoStatus = success
                }
                liveData.value = model
            }
        }
    }

    fun getBirthInfo(map: MutableMap<String, String> = mutableMapOf()) {
        launch(2) {
            repository.getBirthInfo(map).let { bean ->
                val model = Model().apply {
                    // Conversion happens inside apply, so birthInfoListBean gets whatever
                    // convertBean returns, including null.
                    birthInfoListBean = bean.convertBean<BirthInfoListBean>()
                }
                liveData.value = model
            }
        }
    }

    fun getOrderDetail(map: MutableMap<String, String>) {
        // The only method here that passes 0 to launch.
        launch(0) {
            repository.getOrderDetail(map).convertBean<OrderDetailBean>().let { bean ->
                val model = Model().apply {
                    orderDetailBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun postOrderReview(map: MutableMap<String, String>) {
        launch(1) {
            repository.postOrderReview(map)?.code200().let { success ->
                val model = Model().apply {
                    orderReviewStatus = success
                }
                liveData.value = model
            }
        }
    }

    fun getCommonOrderReviewReplyDetail(map: MutableMap<String, String>) {
        launch(2) {
            // When the repository returns null, the ?. chain leaves commonReplyBean null and an
            // empty model is still posted.
            repository.getCommonOrderReviewReplyDetail(map)?.convertBean<CommonReplyBean>().let { bean ->
                val model = Model().apply {
                    commonReplyBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun postMasterReplyUser(map: MutableMap<String, String>) {
        launch(1) {
            repository.postMasterReplyUser(map)?.code200().let { success ->
                val model = Model().apply {
                    postMasterReplyUserStatus = success
                }
                liveData.value = model
            }
        }
    }

    fun getOrderList(map: MutableMap<String, String>){
        launch(2){
            // getOrderList and appointmentOrderList both fill orderListBean, so observers must
            // know which of them they called.
            repository.getOrderList(map).convertBean<OrderListBean>().let { bean ->
                val model = Model().apply {
                    orderListBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun getTargetOrderList(map: MutableMap<String, String>){
        launch(1){
            val bean = repository.getTargetOrderList(map)
            val model = Model()
            // Success here is decided by code200Pure instead of code200, and a null response
            // counts as failure.
            if(bean != null && bean.code200Pure()){

                // If data is missing or has another type, the safe cast gives null and an empty
                // TargetOrderListBean (empty list, pages 0) is substituted. The success branch
                // therefore always posts a non-null targetOrderListBean.
                var data : TargetOrderListBean? = bean.data as? TargetOrderListBean
                if(data == null){
                    data = TargetOrderListBean()
                    data.list = arrayListOf()
                    data.pages = 0
                }

                model.targetOrderListBean = data
            } else {
                // A fixed fallback message is shown when the response or its errmsg is null.
                // targetOrderListError marks the failure and targetOrderListBean stays null.
                ToastUtils.showShort(bean?.errmsg ?: "订单加载失败")
                model.targetOrderListError = true
            }
            liveData.value = model
        }
    }

    fun appointmentOrderList(map: MutableMap<String, String>){
        launch(2){
            repository.appointmentOrderList(map).convertBean<OrderListBean>().let { bean ->
                val model = Model().apply {
                    orderListBean = bean
                }
                liveData.value = model
            }
        }
    }

    /**
     * Only map goes to the repository. doid is echoed back in DeleteBean so the observer can match
     * the result to the order it asked about.
     */
    fun deleteOrder(doid: String, map: MutableMap<String, String>){
        launch(1){
            repository.deleteOrder(map)?.code200().let { success ->
                val model = Model().apply {
                    deleteBean = DeleteBean(doid = doid, success = success)
                }
                liveData.value = model
            }
        }
    }

    fun getLastNewReviews() {
        launch(1) {
            val bean = repository.getLastNewReviews()
            bean?.code200()
            val model = Model().apply {
                // lastReviews is null when the repository returns null, and the model is posted
                // regardless.
                lastReviews = bean?.convertBean<LookUserInfoBean.OrderReportBean>()
            }
            liveData.value = model
        }
    }

    fun shareOrderPublish(map: MutableMap<String, String>) {
        launch(2){
            repository.shareOrderPublish(map)?.code200().let { success ->
                val model = Model().apply {
                    shareOrderPublishSuccess = success
                }
                liveData.value = model
            }
        }
    }

    fun postOrderReport(map: MutableMap<String, String>) {
        launch(1){
            repository.postOrderReport(map)?.code200().let { success ->
                val model = Model().apply {
                    orderReportSuccess = success
                }
                liveData.value = model
            }
        }
    }

    fun cancelOrder(map: HashMap<String, String>, msgId : String? = null) {
        // Writes act = "1" into the caller's HashMap before launching, so the caller's map is
        // changed and keeps that key if it is reused.
        map["act"] = "1"
        launch(1){
            repository.cancelOrder(map)?.code200().let { success ->
                val model = Model().apply {
                    orderCancelSuccess = success
                }
                // TextUtils.isEmpty is true for both null and "", so msgId is copied only when it
                // has content; otherwise the model's msgId stays null.
                if(!TextUtils.isEmpty(msgId)) model.msgId = msgId
                liveData.value = model
            }
        }
    }

    fun getTopUpDetail(map: MutableMap<String, String>) {
        launch(2){
            repository.getTopUpDetail(map).convertBean<CoinBean>().let { bean ->
                val model = Model().apply {
                    coinBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun getOrderAftersale(map: MutableMap<String, String>) {
        launch(2){
            // The response converts to a plain ArrayList of CancelCauseBean, which is stored as
            // cancelCauseList.
            repository.getOrderAftersale(map).convertBean<ArrayList<CancelCauseBean>>().let { list ->
                val model = Model().apply {
                    cancelCauseList = list
                }
                liveData.value = model
            }
        }
    }

    fun postOrderAftersale(map: MutableMap<String, String>, showLoading : Boolean = true) {
        launch(if(showLoading) 1 else 2){
            val bean = repository.postOrderAftersale(map)
            // The raw response is stored in postOrderAftersaleStatus whatever its code, and the
            // converted value is not kept.
            bean?.convertBean<Empty>()
            val model = Model().apply {
                postOrderAftersaleStatus = bean
            }
            // RefreshUserNumberBean is posted even when the request failed or returned null, and
            // always before liveData is set.
            EventBus.getDefault().post(RefreshUserNumberBean())

            liveData.value = model
        }
    }

    /**
     * Sends the same request as postOrderAftersale and echoes listBean in curOptListBean, so the
     * observer knows which list row the action was for.
     */
    fun postOrderAftersaleWithListBean(map: MutableMap<String, String>, showLoading : Boolean = true, listBean : OrderListBean.ListBean) {
        launch(if(showLoading) 1 else 2){
            val bean = repository.postOrderAftersale(map)
            bean?.convertBean<Empty>()
            val model = Model().apply {
                postOrderAftersaleStatus = bean
                curOptListBean = listBean
            }
            EventBus.getDefault().post(RefreshUserNumberBean())

            liveData.value = model
        }
    }

    fun getAftersaleOrderList(map: MutableMap<String, String>) {
        launch(2){
            // No conversion here: the raw BaseBean<OrderListBean> is handed to observers in
            // adminAftersaleOrderList.
            repository.getAftersaleOrderList(map).let { bean ->
                val model = Model().apply {
                    adminAftersaleOrderList = bean
                }
                liveData.value = model
            }
        }
    }

    fun createOrderOfDeletePosts(map: MutableMap<String, String>) {
        launch(2){
            repository.createOrderOfDeletePosts(map).convertBean<HideCommentOrderBean>().let { bean ->
                val model = Model().apply {
                    hideCommentOrderBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun searchMaster(map: MutableMap<String, String>) {
        launch(1){
            repository.searchMaster(map).convertBean<SearchMasterBean>().let { bean ->
                val model = Model().apply {
                    searchMasterBean = bean
                }
                liveData.value = model
            }
        }
    }

    fun giftOrder(map: MutableMap<String, String>) {
        launch(1){
            // giftOrderSuccess is set to true once convertBean returns. The converted value is not
            // read, and apply serves only as a scope.
            repository.giftOrder(map).convertBean<Empty>().apply {
                val model = Model().apply {
                    giftOrderSuccess = true
                }
                liveData.value = model
            }
        }
    }

    fun userAccountReplace(map: MutableMap<String, String>) {
        launch(1){
            // The raw response goes to observers unconverted, so they read its code and message
            // themselves.
            repository.userAccountReplace(map).let { bean ->
                val model = Model().apply {
                    userAccountReplaceResult = bean
                }
                liveData.value = model
            }
        }
    }

    fun getNewOrderList(map: MutableMap<String, String> = mutableMapOf()) {
        launch(1) {
            // getNewOrderList and getAppealList both convert to BaseListBean, with different item
            // types and different Model fields.
            repository.getNewOrderList(map).convertBean<BaseListBean<NewOrderBean>>().let { bean ->
                val model = Model().apply {
                    newOrderList = bean
                }
                liveData.value = model
            }
        }
    }

    fun getAppealList(map: MutableMap<String, String> = mutableMapOf()) {
        launch(1) {
            repository.getAppealList(map).convertBean<BaseListBean<AppealBean>>().let { bean ->
                val model = Model().apply {
                    pendingOrderList = bean
                }
                liveData.value = model
            }
        }
    }

    fun postBudanApply(map: MutableMap<String, String> = mutableMapOf()) {
        launch(1) {
            // The converted AppealResultBean is posted in postBudanApplyResult, even when null.
            repository.postBudanApply(map).convertBean<AppealResultBean>().let { bean ->
                val model = Model().apply {
                    postBudanApplyResult = bean
                }
                liveData.value = model
            }
        }
    }

    fun getPayResult(map: MutableMap<String, String>) {
        launch(1) {
            repository.getPayResult(map).convertBean<PayResultBannerEntity>().let { entity ->
                val model = Model().apply {
                    payResultBannerEntity = entity
                }
                liveData.value = model
            }
        }
    }

    fun juanzUserAuto(map: MutableMap<String, String>) {
        launch(2){
            // The result of code200 on the raw response is stored directly as
            // juanzUserAutoSuccess.
            repository.juanzUserAuto(map).let { bean ->
                val model = Model().apply {
                    juanzUserAutoSuccess = bean.code200()
                }
                liveData.value = model
            }
        }
    }

    /**
     * All fields start as null, and each request method sets only its own field, or a pair of
     * fields in getPayMsg, cancelOrder and postOrderAftersaleWithListBean. A null field usually
     * means the Model came from another request. orderListBean and ddCreateOrderBean are each
     * shared by several methods, and some fields hold raw BaseBean responses instead of converted
     * data.
     */
    class Model : BaseViewModel.BaseModelBean() {
        var confirmOrderBean : ConfirmOrderBean? = null
        var orderFeedbackSuccess: Boolean? = null
        var getCouponEntity: Boolean? = null
        var ddCreateOrderBean : DDCreateOrderBean? = null
        var equityCenterBean : EquityCenterBean? = null
        var paymentContextBean : PaymentContextBean? = null
        var payBalanceSuccess: Boolean? = null
        var payResultDataVo: PayResultDataVo? = null
        var payResultDataHpj: PayResultDataVo? = null
        var payResultDataVoNew: PayResultDataVo? = null

        /**
         * getPayMsg sets this to false on a successful query; no other method here assigns it.
         */
        var payResultDataHpjChenge :Boolean? = null
        var quickPayResult: Boolean? = null
        var fillOrderInfoStatus: Boolean? = null
        var createOrderField: ErrorBean? = null
        var birthInfoListBean: BirthInfoListBean? = null
        var orderCancelSuccess: Boolean? = null
        var serviceNoticeOnLineBean: BaseBean<Empty>? = null
        var orderDetailBean: OrderDetailBean? = null
        var commonReplyBean: CommonReplyBean? = null
        var orderReviewStatus: Boolean? = null
        var postMasterReplyUserStatus: Boolean? = null
        var hideCommentOrderBean: HideCommentOrderBean? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var orderListBean: OrderListBean? = null
        var targetOrderListBean: TargetOrderListBean? = null
        var targetOrderListError: Boolean? = null
        var lastReviews: LookUserInfoBean.OrderReportBean? = null
        var orderReportSuccess: Boolean? = null
        var shareOrderPublishSuccess: Boolean? = null
        var memberContent: EquityCenterBean? = null
        var deleteBean: DeleteBean? = null
        var coinBean: CoinBean? = null
        var cancelCauseList: ArrayList<CancelCauseBean>? = null
        var postOrderAftersaleStatus: BaseBean<Empty>? = null
        var userAccountReplaceResult: BaseBean<Empty>? = null
        var juanzUserAutoSuccess: Boolean? = null
        var curOptListBean: OrderListBean.ListBean? = null
        var msgId: String? = null
        var pendingOrderList: BaseListBean<AppealBean>? = null
        var newOrderList: BaseListBean<NewOrderBean>? = null
        var postBudanApplyResult: AppealResultBean? = null
        var adminAftersaleOrderList: BaseBean<OrderListBean>? = null
        var searchMasterBean: SearchMasterBean? = null
        var payResultBannerEntity: PayResultBannerEntity? = null
        var giftOrderSuccess: Boolean? = null
    }

    /**
     * As a data class, equals, hashCode and copy use only doid and success. type is declared in
     * the body, starts as null and is ignored by them.
     */
    data class DeleteBean(var doid : String, var success : Boolean? = null){
        var type : String? = null
    }
}
