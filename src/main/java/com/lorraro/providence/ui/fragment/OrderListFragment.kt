/*
 * Shows one tab of the order list and runs the follow-up actions started from its rows: paging,
 * opening chat or detail, leaving feedback, deleting, requesting delayed chat, paying again and
 * picking orders to combine. Every request goes through OrderViewModel or a One2oneViewModel built
 * here. Replies come back through the two liveData observers set up in initObserver, which update
 * OrderListController or open the next step. A payment goes paymentContext, then the pay dialog,
 * then payOrder (for "DD") or the balance or pay-message calls, then a pay result. The flow ends
 * in paySuccess, which is called directly or through EventBus.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.DelayChatSelectDialog
import com.lorraro.providence.dialog.LiuYanDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.OrderListBean.ListBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.epoxy.controller.OrderListController
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_AVATAR
import com.lorraro.providence.ext.G_NICKNAME
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_UTYPE
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startOrderDetailActivity
import com.lorraro.providence.ext.sendMessageExt
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.activity.OrderListActivity
import com.lorraro.providence.ui.activity.PayResultActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.DateUtilsNew
import com.lorraro.providence.view.MyEpoxyRecyclerView

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The list's content is set by the "act" argument that getInstance puts in the bundle; fetchData
 * reads it before the first load.
 */
class OrderListFragment() : BaseVmFragment<OrderViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    /**
     * Built directly rather than through createVm, so only the observer in initObserver ties its
     * results to this fragment.
     */
    private val one2oneViewModel = One2oneViewModel()
    /**
     * Holds the last renew-order reply that did not take the free path; it is set before the pay
     * dialog is shown with that reply's amount.
     */
    var o2oBean: One2oneCreateRenewOrderBean? = null
    /**
     * True only while a row's pay-now action is in progress. It is set by setNowPayBlock and
     * cleared by the re-order callback, the paid delay-chat option and paySuccess, and it decides
     * how payPageSign is marked.
     */
    private var fromContinuePay = false

    // 记录当前留言提交时是否为“延时沟通”场景，用于 UI 状态更新
    private var lastFeedbackIsDelay: Int = 0

    /**
     * The row whose payment is in progress. createDDOrder reads its MUID and DPID, and its DOID is
     * rewritten when the payment context returns a different order number.
     */
    private var oneMoreOrderListBean: ListBean?=null
    /**
     * Created once per fragment and may be null. Every use goes through ?. so a missing dialog
     * turns each pay step into a no-op.
     */
    private val payDialog: NewPayDialog? by lazy { NewPayDialog.getInstance(mActivity) }
    /**
     * When true, tapping a row toggles it in the activity's combine selection instead of opening
     * it. Use z2f to change it so the controller stays in step.
     */
    var isZ2F = false

    //记录第一个选中订单的用户id，用于合并赞赏订单时校验
    var firstSelectUID = ""



    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    /**
     * Loading is shown only for a first load. The cast to OrderListActivity is wrapped because the
     * fragment may be hosted elsewhere, in which case no loading is shown at all.
     */
    override fun fetchData() {
        act = arguments?.getString("act", "9") ?: "9"  // -3预约服务订单列表
        try {
            //如果不是下拉刷新或者上拉加载
            if (!(mActivity as OrderListActivity).isPageRefresh()){
                showLoading2()
            }
        } catch (_: Exception) {

        }
        refresh()

    }


    /**
     * Lazy and shared by initViews, the observers and deleteOrder. It owns the rows, the refresh
     * layout and the combine map given to it.
     */
    internal val orderListController: OrderListController by lazy {
        OrderListController()
    }

    /**
     * Resets to page 0 so that load's increment asks for page 1. For example, currentPage 4
     * becomes 0, then 1 is sent as "p". Calls made before the fragment is attached are dropped.
     */
    fun refresh(keyword: String? = null) {
        if (!isAdded) {
            return
        }
        currentPage = 0
        load(keyword)
    }

    /**
     * Always the page last requested. The observer compares it with 1 to choose setData or addData
     * and to hide the first-load indicator.
     */
    var currentPage = 1
    /**
     * Pre-increments before sending, so pull-to-load-more asks for the next page without other
     * bookkeeping. The keyword is sent only for the normal list, as an empty string when null.
     */
    fun load(keyword: String? = null) {
        currentPage += 1
        // The appointment list takes the page number only; act, keyword and filters are not sent.
        if (act == "-3") {
            vm?.appointmentOrderList(HashMap<String, String>().apply {
                put("p", currentPage.toString())
            })
        } else {
            vm?.getOrderList(HashMap<String, String>().apply {
                put("p", currentPage.toString())
                put("act", act)
                put("keyword", keyword ?: "")
                
                // 如果是老师端，添加筛选项参数
                if (IS_MASTER) {
                    // Each pair from the activity's filter state is added after the fixed keys, so
                    // a filter key named p, act or keyword would replace that value. Any failure
                    // leaves the request without filters.
                    try {
                        val activity = mActivity as? OrderListActivity
                        activity?.orderFilterState?.toQueryParams()?.forEach { (key, value) ->
                            put(key, value)
                        }
                    } catch (e: Exception) {
                        // 忽略异常
                    }
                }
            })
        }
    }


    private var builder: ItemTouchHelper? = null
    private var act: String = ""
    /**
     * One reply object can carry several results. They are handled in order: feedback, created
     * order, payment context, delete (which stops here), then refresh and list data, then the
     * delay-chat result.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            //留言提交成功
            if (it.orderFeedbackSuccess == true){
                // The text is pulled from the pending fields only after the server accepts it.
                // This way a failed submission never reaches the chat peer.
                ToastUtils.showShort(if (IS_MASTER)"回复成功" else  "提交留言成功")
                val content = pendingFeedbackContent
                val tuid = pendingFeedbackTuid
                if (!content.isNullOrEmpty() && !tuid.isNullOrEmpty()){
                    sendMessageExt(content, tuid, liuYanDoId,
                        mutableMapOf()
                    )
                }
                // Cleared after every success, so a later success that has no new submission
                // cannot resend the old text.
                pendingFeedbackContent = null
                pendingFeedbackTuid = null
                
                // The user side gets one message per order, so the row is locked. The teacher side
                // changes the row only when the reply was sent with isDelay 1.
                if (!IS_MASTER){
                    //如果是用户端留言成功，设置为不可留言
                    orderListController.setCanNotLiuYan(liuYanDoId);
                }else{
                    //如果老师端留言成功，如果是延时沟通，设置为可延时沟通
                    if (lastFeedbackIsDelay == 1) { // 明确检查是否为延时沟通
                        orderListController.setCanChatAfterDelay(liuYanDoId);
                    }
                    // 普通回复则不做额外 UI 标记变更
                }
                // Reloads from page 1 so each row's feedback state comes from the server, not only
                // the local mark.
                refresh()
            }
            
            // The reply to createDDOrder. The dialog's balance choice decides between a balance
            // payment and a pay-message request for the returned doid. Nothing is paid when doid
            // is null, but the dialog and loading are still closed.
            val orderData = it.ddCreateOrderBean
            if (orderData != null) {
                var doid=orderData.doid
                if(payDialog?.payByBalance() == true){
                    doid?.let {
                        goBalancePay(doid)
                    }
                }else{
                    doid?.let {
                        getPayMsg(doid)
                    }
                }
                payDialog?.dismiss()
                hideLoading2()
            }

            // The payment context for a re-order or a delay-chat purchase. The order number from
            // the server replaces the stored row's DOID in both the controller and
            // oneMoreOrderListBean, so later pay steps use the new number.
            it.paymentContextBean?.let {
                var doid=oneMoreOrderListBean?.DOID
                if(doid!=null) {
                    var orderNo = it.order_no
                    if(orderNo!=null&&doid!=orderNo) {
                        orderListController.updateOrderDoid(doid, orderNo)
                        // 同步更新 oneMoreOrderListBean.DOID
                        oneMoreOrderListBean?.DOID = orderNo
                    }
                }

                payDialog?.show()
                payDialog?.setPaymentContext(it)
            }

            // A delete result is passed on as a sticky event tagged "OrderDetail" only when it
            // succeeded. The early return skips refresh hiding and list handling for this reply.
            if (it.deleteBean!=null){
                it.deleteBean?.let {
                    if(it.success==true){
                        try {
                            it.type="OrderDetail"
                            EventBus.getDefault().postSticky(it)
                        }catch (e: Exception){

                        }
                    }
                }
                return@observe
            }

            // Page 1 is the only page shown with a loading dialog, so only it needs hiding. Hosts
            // that are not OrderListActivity fall into the empty catch.
            try {
                (mActivity as OrderListActivity).hideRefresh()
                if (currentPage == 1){
                    hideLoading2()
                }
            }catch ( e: Exception){
            }

            // Filter options from the server are handed back to the activity on each teacher-side
            // page. Then page 1 replaces the rows and later pages append.
            it.orderListBean?.let {
                // 老师端：更新筛选项选项
                if (IS_MASTER) {
                    val orderListActivity = activity as? OrderListActivity
                    orderListActivity?.updateOrderFilterOptions(it.filter_options)
                }
                // The controller is told the current page and the total page count, for example
                // page 3 of 3.
                orderListController.showNoMore(currentPage, it.pages)
                if (currentPage > 1) {
                    orderListController.addData(it.list)
                } else {
                    orderListController.setData(it.list)
                }
            }

            //用户申请延时沟通后发消息
            it.postOrderAftersaleStatus?.let { status ->
                if (IS_USER && status.errcode == "200") {
                    // The row saved by realApplyDelayChat identifies the teacher. MUID is
                    // lowercased before use as the chat recipient id.
                    val curOptListBean = it.curOptListBean
                    val userId = curOptListBean?.MUID?.lowercase(Locale.ROOT)
                    
                    // The custom attributes carry the sender's profile and the order id, so the
                    // receiving side can render the request from the message alone.
                    val message = EMMessage.createTextSendMessage("发送了延时沟通申请", userId)
                    message.chatType = EMMessage.ChatType.Chat
                    message.setAttribute("messageType", "15")
                    message.setAttribute("nickname", G_NICKNAME)
                    message.setAttribute("avatar_url", G_AVATAR)
                    message.setAttribute("orderID", it.curOptListBean?.DOID)
                    message.setAttribute("user_type", G_UTYPE)
                    message.setAttribute("uType", G_UTYPE)

                    EMClient.getInstance().chatManager().sendMessage(message)
                }
            }
        }

        // Handles the payment side: third-party pay data, renew orders, balance payment and the
        // two pay-data formats. Each result closes the loading and hands off to the pay dialog or
        // paySuccess.
        one2oneViewModel.liveData.observe(this){model->

            model.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            model.one2oneCreateRenewOrderBean?.let {
                // A freeCode of "40800" skips the pay dialog and goes straight to
                // paySuccess(null). Any other value shows the dialog with the returned amount and
                // balance.
                if (it.freeCode.equals("40800")){
                    paySuccess(null)
                }else{
                    o2oBean = it
                    // The global balance is set before the dialog opens, with "0" when the reply
                    // has none.
                    G_BALANCE = it.balance?:"0"
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)
                }
            }

            // Only a true result counts as success. It is reported with platform "YE", the same
            // path a payment event takes.
            model.payBalanceSuccess?.let {
                hideLoading2()
                if (it){
                    val success = PaySuccess()
                    success.platform = "YE"
                    paySuccess(success)
                }
            }

            // A failure while starting the payment is shown as a short message, not thrown. The
            // dialog stays in whatever state it was in.
            model.payResultDataVoNew?.let {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                }catch (e: Exception){
                    showShortMsg("支付失败")
                }
            }

            model.payResultDataVo?.let {
                hideLoading2()
                try {
                    payDialog?.pay(it)
                }catch (e: Exception){
                    showShortMsg("支付失败")
                }
            }

        }

    }

    /**
     * Asks for a "DD" payment context for a row. The row is saved first because the reply handler
     * and createDDOrder read it. doid is sent only for an existing order (pay now), not for a
     * re-order.
     */
    private fun paymentCreateOrder(
        listBean: ListBean,
        doid: String? = null,
        channel: Any? = null
    ) {
        //把当前订单数据录入临时，以便后续使用
        oneMoreOrderListBean = listBean
        // Only a non-null channel overwrites the shared pay channel, so pay-now keeps whatever
        // channel was set before.
        channel?.let { MyConstants.PAY_CHANNEL = it }
        vm?.paymentContext(HashMap<String,String>().apply {
            put("type","DD")
            put("dpid",listBean.DPID?:"")
            put("muid",listBean.MUID?:"")
            put("uid",G_UID)
            if (doid != null) {
                put("doid",doid)
            }
        })
    }

    /**
     * Builds the order request from the saved row and the dialog's order number and coupon. The
     * channel is added only when its string form is not empty.
     */
    private fun createDDOrder() {
        showLoading2()
        val map: MutableMap<String, String> = HashMap<String, String>().apply {
            put("muid",oneMoreOrderListBean?.MUID ?: "")
            put("dpid",oneMoreOrderListBean?.DPID ?: "")
            put("doid",payDialog?.getOrderNo().toString())
            put("unline","老师在线状态")
            payDialog?.getSelectCouponId()?.let {
                put("sbmid",it)
            }
            if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                put("channel", MyConstants.PAY_CHANNEL.toString())
            }
        }
        vm?.payOrder(map)
    }


    /**
     * An explicit orderNo (from a created DD order) wins over the dialog's current order number.
     * An empty doid is sent when neither exists.
     */
    private fun goBalancePay(orderNo: String? = null) {
        val map: MutableMap<String, String> = HashMap<String, String>().apply {
            put("doid", orderNo ?: payDialog?.getOrderNo() ?: "")
            put("type", payDialog?.getOrderType() ?: "")
            payDialog?.getSelectCouponId()?.let {
                put("sbmid",it)
            }
        }
        one2oneViewModel.payBalance(map)
    }


    /**
     * Wires the controller to the list and refresh layout, then registers every row action. The
     * pay dialog callback is also set here, so it depends on payDialog already being built.
     */
    override fun initViews() {
        orderListController.setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(orderListController)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setOnRefreshListener { refresh() }
            setOnLoadMoreListener { load() }
        }
        // The row's isShowFeedbackMessage decides the action. "0" does nothing on either side. For
        // users, "1" opens the dialog and "2" reports that the message was already used. Teachers
        // get the reply dialog for any value except "0".
        orderListController.setLiuYanBlock {
            if (IS_MASTER){
                if (it.isShowFeedbackMessage == "0"){
                    return@setLiuYanBlock
                }
                showTeacherLiuYanDialog(it)
            }else{
                when (it.isShowFeedbackMessage) {
                    "1" -> showUserLiuYanDialog(it, getSpannableStringBuilder(it))
                    "2" -> ToastUtils.showShort("此订单已经留过言了")
                    "0" -> return@setLiuYanBlock
                }
            }
        }
        // Re-ordering clears fromContinuePay, so paySuccess treats the result as not coming from
        // pay-now.
        orderListController.setOneMoreOrderCallback {
            fromContinuePay = false
            paymentCreateOrder(it,channel = AnalyticsEvent.ME_ORDER_AGAIN)
        }
        // Z2F mode first filters rows by DPID and creation date. If CreateTime does not parse,
        // date stays null and is still passed to DateUtilsNew.
        orderListController.setCallback {//点击item回调
            if (isZ2F){
                val dateString = it.CreateTime
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                var date: Date? = null
                try {
                    date = dateFormat.parse(dateString)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                if ((it.DPID != "20" && DateUtilsNew.isOneMonthApart(date, Date()))
                    || (!DateUtilsNew.isOneMonthApart(date, Date()) && (it.DPID == "41" || it.DPID == "45" || it.DPID == "43"))) {
                    return@setCallback
                }
                // Selection lives in the activity's maps, so it persists across tabs. Only orders
                // from the same UID as the first pick can be added.
                if (mActivity is OrderListActivity){
                    val orderListActivity = mActivity as OrderListActivity
                    //已有选中时，非第一个选中订单的用户不允许操作
                    if (orderListActivity.z2fMap.size >= 1 && it.UID != firstSelectUID){
                        showShortMsg("非同一用户的赞赏订单不可合并使用")
                        return@setCallback
                    }
                    // A present true entry means selected, so the tap removes it from both maps.
                    // Otherwise the order is added with its Amount, which counts as 0.0 when it is
                    // not a number.
                    val isSelect = orderListActivity.z2fMap[it.DOID]
                    if (isSelect != null && isSelect != false) {
                        orderListActivity.z2fMap[it.DOID.toString()] = false
                        orderListActivity.z2fMap.remove(it.DOID.toString())
                        orderListActivity.z2fMapPrice.remove(it.DOID.toString())
                    } else {
                        orderListActivity.z2fMap[it.DOID.toString()] = true
                        val amount = it.Amount?.toDoubleOrNull() ?: 0.0
                        orderListActivity.z2fMapPrice[it.DOID.toString()] = amount
                    }
                    // When exactly one entry remains after the toggle, the tapped order's UID
                    // becomes the reference for later picks.
                    if (orderListActivity.z2fMap.size == 1){
                        firstSelectUID = it.UID ?: ""
                    }
                    // The controller is given the activity's own map, then rebuilt, and the
                    // activity recomputes the total.
                    orderListController.z2fMap = orderListActivity.z2fMap
                    orderListController.requestModelBuild()
                    orderListActivity.refreshPrice()
                }

                return@setCallback
            }else{
                // A missing or non-numeric Status becomes 1001 and is reported as unknown, as is
                // an actual 1001.
                if ((it.Status?.toIntOrNull() ?: 1001) == 1001){
                    showShortMsg("未知状态")
                    return@setCallback
                }
                if (it.DPID.equals("35")){
                    startOrderDetailActivity(mActivity, it.DOID)
                    return@setCallback
                }
                // Rows with a non-empty expiry text open chat with the other party, the UID for
                // teachers and the MUID for users. All other rows open the detail screen.
                if (it.ExpireDateStr != null && !TextUtils.isEmpty(it.ExpireDateStr?.text)){

                    if (IS_MASTER){
                        startChatActivity(ActivityUtils.getTopActivity(), it.UID, null, null, it.DOID)
                    }else{
                        startChatActivity(ActivityUtils.getTopActivity(), it.MUID, null, null, it.DOID)
                    }
                }else{
                    startOrderDetailActivity(mActivity, it.DOID)
                }
            }

        }

        // Pay-now reuses the row's DOID, and the flag makes the pay callback mark payPageSign as
        // "PAY_ORDER_LIST".
        orderListController.setNowPayBlock {
            fromContinuePay = true
            paymentCreateOrder(it, it.DOID)
        }
        // Users choose between free and paid delay in a dialog. Teachers apply directly.
        orderListController.setApplyDelayChatBlock {
            if (IS_USER) {
                showDelayChatWayDialog(curOptListBean = it)
            } else if (IS_MASTER) {
                realApplyDelayChat(it.DOID, it)
            }
        }

        // it is the dialog's balance choice. "DD" orders are created first and their reply picks
        // the method. Other order types pay by balance or ask for pay data right away.
        payDialog?.setCallback {
            showLoading2()
            // paySuccess reads this mark to know the payment came from this list. A leftover
            // "PAY_ORDER_LIST" from an earlier pay-now is cleared when this payment did not come
            // from pay-now.
            if(fromContinuePay){
                // 明确标记来源页面
                appInstance()?.payPageSign = "PAY_ORDER_LIST"
            }else{
                if (appInstance()?.payPageSign == "PAY_ORDER_LIST"){
                    appInstance()?.payPageSign = ""
                }
            }
            if (payDialog?.getOrderType()=="DD"){
                createDDOrder()
            }else{
                if(it){
                    goBalancePay()
                }else{
                    getPayMsg()
                }
            }
        }
        // Choice 0 hides the order on the server using act "hidden". Choice 1 only schedules a
        // rebuild with a delay of 22.
        orderListController.setDeleteOrderCallback {
            CommonDialog.instance.run {
                showInFragment(this@OrderListFragment)
                title("确定删除订单吗？")
                    .setOnClick { p1 ->
                        when (p1) {
                            0 -> {
                                vm?.deleteOrder(it?.DOID?:"",
                                    HashMap<String, String>()
                                        .apply{
                                            put("act", "hidden")
                                            put("doid", it?.DOID?:"")
                                        }
                                )
                            }

                            1 -> {
                                orderListController.requestDelayedModelBuild(22)
                            }
                        }
                    }
            }

        }
    }

    /**
     * Stores the row's DOID for the success handler. Block value 1 closes the dialog and value 0
     * submits the text. Input is limited to 50 characters to match the one-message hint.
     */
    private fun showUserLiuYanDialog(orderListBean: ListBean, stringBuilder: SpannableStringBuilder) {
        liuYanDoId = orderListBean.DOID?:""
        liuYanDialog.show()
        liuYanDialog.setBtnRight("提交").setTitle("给老师留言").setClearEdit()
            .setEditHint("请输入你要给老师的留言，每个订单仅有一次留言机会，限50个字。")
            .setIvCancelVisible(false).setTvTipVisible(true)
            .setIvCloseVisible(true).setBtnLeftVisible(false)
            .setTvTipSpan(stringBuilder).setEditTextLength(50).setBlock { integer, string ->
                if (integer != null && integer == 1) {
                    liuYanDialog.dismiss()
                } else if (integer != null && integer == 0) {
                    string?.let {
                        orderFeedback(orderListBean, string)
                    }
                }
            }
    }

    /**
     * Block value 1 sends a plain reply and closes the dialog. Value 0 sends with isDelay 1 and
     * leaves the dialog open. Both refuse empty text, and input length is set to 0 here.
     */
    private fun showTeacherLiuYanDialog(orderListBean: ListBean) {
        liuYanDoId = orderListBean.DOID?: ""
        liuYanDialog.show()
        liuYanDialog.setBtnRight("回复并赠送延时").setTitle("给用户留言").setClearEdit()
            .setEditHint("请输入你要给用户的留言")
            .setBtnLeftVisible(true)
            .setBtnLeft("仅回复留言", R.drawable.shape_r25_stroke0x5_primary, "#FE5586")
            .setIvCancelVisible(false).setIvCloseVisible(true).setTvTipVisible(false).setEditTextLength(0)
            .setBlock { integer, string ->
                if (integer != null && integer == 1) {
                    if (string.isNullOrEmpty()){
                        ToastUtils.showShort("请输入留言内容")
                        return@setBlock
                    }
                    orderFeedback(orderListBean, string)
                    liuYanDialog.dismiss()
                } else if (integer != null && integer == 0) {
                    if (string.isNullOrEmpty()){
                        ToastUtils.showShort("请输入留言内容")
                        return@setBlock
                    }
                    orderFeedback(orderListBean, string, 1)
                }
            }
    }


    /**
     * DOID of the row whose feedback dialog was opened last. The success handler uses it to mark
     * that row and to send the chat message.
     */
    private var liuYanDoId = ""
    /**
     * Builds the user dialog's tip. Only the delay-chat phrase is styled and clickable, and
     * tapping it swaps the feedback dialog for the delay-chat choice.
     */
    private fun getSpannableStringBuilder(orderListBean: ListBean): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder()
        val allText = "此订单仅支持1次留言，其他疑问可联系客服。需详细沟通，建议开通延时沟通服务。"
        stringBuilder.append(allText)
        // The span covers the first match of the four-character phrase, so end is start plus 4.
        // Changing the text without keeping that phrase would give a start of -1.
        val start = allText.indexOf("延时沟通")
        val end = start+4
        // 设置文本点击事件
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showDelayChatWayDialog(orderListBean)
                liuYanDialog.dismiss()
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置文本颜色
        stringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6D87FF")),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The size is given in dp because the second argument is true.
        stringBuilder.setSpan(
            AbsoluteSizeSpan(14, true),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置下划线
        stringBuilder.setSpan(
            UnderlineSpan(), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return stringBuilder
    }

    companion object {
        /**
         * Use this factory so the "act" argument is in the bundle before fetchData reads it.
         */
        fun getInstance(act:String):OrderListFragment{
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("act",act)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One dialog instance is shared by the user and teacher flows. Each open resets its title,
     * buttons, hint and block.
     */
    private val liuYanDialog: LiuYanDialog by lazy { LiuYanDialog.getInstance(mActivity) }

    /**
     * Registration is checked first, so recreating the view does not register twice. It is paired
     * with unregister in onDestroy.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onShow(show: Boolean) {
    }

    override fun onDestroy() {
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Each return to the foreground reloads page 1, so state changed on other screens appears
     * here.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Removes the matching row from the controller's list and rebuilds. Any failure, such as a
     * list that is not mutable, is swallowed.
     */
    fun deleteOrder(doid: String){
        try {
            orderListController.list?.forEachIndexed { index, it ->
                if (it?.DOID == doid){
                    showShortMsg("删除成功")
                    (orderListController.list as MutableList).removeAt(index)
                    orderListController.requestModelBuild()
                }
            }
        }catch (e: Exception){

        }
    }

    //展示购买延时沟通通道弹窗
    private fun showDelayChatWayDialog(
        curOptListBean: ListBean
    ) {
        SPStaticUtils.getInt("MemberType")
        // The free option is offered only when the stored remaining count is above 0. It is shown
        // with that count, while the paid option is always added.
        val OrderDelayedNumber = SPStaticUtils.getInt("OrderDelayedNumber")
        // 日期字符串
        val dateString = curOptListBean.CreateTime
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        var date: Date? = null

        try {
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val list = ArrayList<ItemBean>()

        if (OrderDelayedNumber > 0 ) {
            list.add(ItemBean("通过会员权益免费延时沟通（剩余${OrderDelayedNumber}次）", 0))

        }

        list.add(ItemBean("付费延时沟通", 1))
        val delayChatSelectDialog = DelayChatSelectDialog.getInstance(mActivity)
        delayChatSelectDialog?.show()
        delayChatSelectDialog?.setTvTips("说明：延时沟通${curOptListBean.DelayedPrice}元/次，开通尊享会员可获得免费延时沟通次数（一个月内的订单可使用）")
        // Type 0 applies for free, after a confirm dialog when RankTitle is set. Type 1 requests a
        // "DX" payment context for this DOID, and its reply opens the pay dialog.
        delayChatSelectDialog?.setItems(list) { pos, item ->
            when (item.type) {
                0 -> {
                    if(!curOptListBean.RankTitle.isNullOrEmpty()) {
                        CommonDialog.instance.run {
                            showInActivity(mActivity as Activity)
                            title(curOptListBean.RankTitle!!)
                            cancelable(false)
                            enterText("确定")
                            cancelText("取消")
                            setOnClick { p1 ->
                                if (p1 == 0) {
                                    realApplyDelayChat(curOptListBean.DOID, curOptListBean)
                                }
                            }
                        }
                    } else {
                        realApplyDelayChat(curOptListBean.DOID, curOptListBean)
                    }
                }
                1 -> {//付费延时沟通
                    fromContinuePay = false
                    appInstance()?.payPageSign = "PAY_QUICK_DELAY_CHAT"
                    val map = HashMap<String, String>()
                    map.put("duration", "1440")
                    map.put("doid", curOptListBean.DOID ?: "")
                    map.put("dataType", "2")
                    map.put("type", "DX")
                    vm?.paymentContext(map)
                }
            }
        }
    }

    /**
     * The target is the other party: the row's UID when a teacher replies, its MUID when a user
     * writes. The isDelay value is kept so the success handler knows which mark to apply.
     */
    private fun orderFeedback(orderListBean: ListBean?, content: String, isDelay: Int = 0) {
        lastFeedbackIsDelay = isDelay
        val uid:String?
        if(IS_MASTER) {
            uid = orderListBean?.UID?:""
        } else{
            uid = orderListBean?.MUID?:""
        }
        // 备份待发送文本与对象，等待后台成功再发
        pendingFeedbackContent = content
        pendingFeedbackTuid = uid

        vm?.orderFeedback(HashMap<String, String>().apply {
            put("tuid", uid?:"")
            put("doid", orderListBean?.DOID?:"")
            put("content", content)
            // isReply tells the server which side is writing: "1" for teachers, "0" for users.
            put("isReply", if (IS_MASTER) "1" else "0")
            put("isDelay", isDelay.toString())
        })
    }

    /**
     * These are set by orderFeedback and used once by the success handler, then cleared.
     */
    private var pendingFeedbackContent: String? = null
    private var pendingFeedbackTuid: String? = null

    /**
     * Sends an after-sale request of type "4". The row is passed along so the reply carries it
     * back for the chat notice in initObserver.
     */
    private fun realApplyDelayChat(doid: String?, curOptListBean: ListBean) {
        vm?.postOrderAftersaleWithListBean(HashMap<String, String>()
            .apply {
                put("doid", doid?:"")
                put("type", "4")
            },true,curOptListBean
        )
    }

    //支付成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        // Called by EventBus on the main thread and directly by the observers. It does nothing
        // once the host activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(mActivity as Activity)) return

        // 检查是否是从延时沟通支付返回的
        val payPageSign = appInstance()?.payPageSign
        val isPaidFromDelayChat = payPageSign == "PAY_QUICK_DELAY_CHAT"
        
        // For pay-now, the list reloads and the dialog closes. A "DD" payment also opens the
        // result screen with the order number, preferring the saved row's possibly updated DOID.
        // Other payments from this list act only while the fragment is resumed.
        if (payPageSign == "PAY_ORDER_LIST"){
            if (fromContinuePay){
                val type = payDialog?.getOrderType()
                val doid = oneMoreOrderListBean?.DOID ?: payDialog?.getOrderNo()
                fromContinuePay = false
                refresh()
                payDialog?.dismiss()

                if (type=="DD"){
                    if(!doid.isNullOrEmpty()) {
                        val intent = Intent(mActivity, PayResultActivity::class.java)
                        intent.putExtra("order_no", doid)
                        startActivity(intent)
                    }
                }
            }else{// 只有当前页面在前台时，才刷新与关闭支付弹窗
                if(isResumed){
                    refresh()
                    payDialog?.dismiss()
                }
                // 否则不做任何 UI 操作
            }
        } else if (isPaidFromDelayChat) {
            // 仅当当前页面在前台时再刷新与提示
            if (!isResumed) return
            // The delay-chat state comes from the server, so a reload is needed. The dialog closes
            // after the success message.
            refresh() // 刷新订单列表以显示最新的延时沟通状态
            showShortMsg("支付成功", mActivity as Activity) {
                payDialog?.dismiss()
            }
        }
        else {
            // 其他页面的支付成功处理：仅在前台时刷新
            if (!isResumed) return
            refresh()
            payDialog?.dismiss()
        }
    }

    /**
     * The amount is sent in hundredths. For example, a price of "12.5" is sent as "1250.0". A
     * price that does not parse throws inside the try, and no request is sent.
     */
    private fun getPayMsg(orderNo: String? = null) {
        try {
            val map: MutableMap<String, String>
            map = HashMap()
            map.put("order_no", orderNo ?: payDialog?.getOrderNo() ?: "")
            val price = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map.put("channel",payDialog?.getChannel()?:"")
            map.put("type", payDialog?.getOrderType() ?: "")
            map.put("amount", price.multiply(BigDecimal.valueOf(100)).toString())
            payDialog?.getSelectCouponId()?.let {
                map.put("sbmid",it)
            }
            one2oneViewModel.getPayMsg(map)
        } catch (_: Exception) {
        }
    }

    /**
     * Keeps the fragment's and the controller's flags the same, then rebuilds so rows show their
     * selection state.
     */
    fun z2f(isZ2F: Boolean) {
        this.isZ2F = isZ2F
        orderListController.isZ2F = isZ2F
        orderListController.requestModelBuild()
    }
}
