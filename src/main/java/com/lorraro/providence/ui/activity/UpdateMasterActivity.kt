/*
 * Lets the user, or an admin acting for a user, swap the master assigned to an order for another
 * from a searchable list. The order id, message id and origin come from the intent, and the first
 * list request goes out once they are read. MessageViewModel loads the list and posts the change,
 * and a single observer handles the list, success, a paid-change reply and after-sale results.
 * When the change must be paid for, OrderViewModel fetches a payment context, the pay dialog takes
 * the user's choice, an order is created and then paid by balance or by a channel. Both payment
 * routes end in paySuccess.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.EventMessageStatusUpdateBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.UpdateListBean
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.epoxy.controller.UpdateMasterListController
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.AnalyticsEvent

import kotlinx.android.synthetic.main.activity_update_master.*

import java.math.BigDecimal
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateMasterActivity : BaseVmActivity<MessageViewModel>() {

    /**
     * Order id from the "DOID" extra, or empty; it is sent as "doid" with every list request and
     * change request.
     */
    var doid = ""
    /**
     * Message id from the "MSG_ID" extra; when set it is sent as "msgid" and is the message whose
     * status update is posted after a change.
     */
    var messageId = ""
    var currentInputContent = ""//输入的内容
    /**
     * Origin from the "FROM" extra; after a successful change it decides whether the order list
     * opens on top of the main screen.
     */
    private var from: String? = null

    val controller by lazy { UpdateMasterListController() }
    /**
     * Read once on first use, so a role change while this screen is open does not alter which
     * lists are shown.
     */
    val isAdmin by lazy { IS_ADMIN() }
    private val payDialog by lazy { NewPayDialog.getInstance(this) }
    /**
     * Created directly rather than through createVm, so its liveData is observed separately in
     * initObserver.
     */
    private val orderViewModel by lazy { OrderViewModel() }

    override fun createVm(): MessageViewModel {

        return MessageViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Sets the global pay channel, which is later sent as "channel" with the change request
        // and the payment order.
        MyConstants.PAY_CHANNEL = AnalyticsEvent.IM_CHANGE_MASTER
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("更换大师")
    }

    override fun fetchData() {
    }

    override fun initViews() {

        // Keeps the refresh layout in its loading state until the observer receives the first list
        // and calls hideViewLoadSir.
        showViewLoadSir(smartRefreshLayout)

        // The left tab shows list and the right tab shows noBirthdayList, both with otherList;
        // before any response myListBean is null, so the controller gets nulls.
        updateLeft?.apply {
            singleClickListener {
                updateLeft?.isSelected = true
                updateRight?.isSelected = false
                controller.setData(isAdmin, myListBean?.list, myListBean?.otherList)
            }
        }

        updateRight?.apply {
            singleClickListener {
                updateRight?.isSelected = true
                updateLeft?.isSelected = false
                controller.setData(isAdmin, myListBean?.noBirthdayList, myListBean?.otherList)
            }
        }

        // The keyboard's search action runs the same search as the search button; any other action
        // is left to the default handling.
        search_name.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    keyWordSearch()

                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }


        tvSearch.singleClickListener {
            keyWordSearch()
        }

        search_name?.textChange {

            it.length

            currentInputContent = it
        }

        // Left tab starts selected; for admins the observer may switch to the right tab when list
        // is empty.
        updateLeft?.isSelected = true

        // These extras must be read before the first list request below, which sends doid.
        doid = intent.getStringExtra("DOID") ?: ""
        messageId = intent.getStringExtra("MSG_ID") ?: ""
        from = intent.getStringExtra("FROM")

        recycler_view.setControllerAndBuildModels(controller)

        // Tapping a master opens that master's page; the !! operators throw if the bean lacks UID
        // or DPID.
        controller.setBlocks {

            // Set again so the channel holds this screen's value when a master page is opened from
            // here.
            MyConstants.PAY_CHANNEL = AnalyticsEvent.IM_CHANGE_MASTER

            startMasterActivity(
                this,
                it.UID!!,
                it.DPID!!
            )
        }

        controller.setBlock {

            // Kept so that the pay dialog callback, which runs later, knows which master's UID and
            // DPID to pay for.
            updateMasterBean = it

            CommonDialog.instance.apply {

                showInActivity(this@UpdateMasterActivity)

                // Read again here, separately from the lazy field, for the dialog wording.
                val isAdmin = IS_ADMIN()

                val spannable = ForegroundColorSpan(
                    ActivityCompat.getColor(
                        this@UpdateMasterActivity,
                        R.color.colorPrimary
                    )
                )

                var string = "即将为您更换${it.ByName}老师"
                // Start of the highlighted name: "即将为您更换" is 6 characters and "即将为用户更换" is 7. For
                // example, with ByName "王" a user sees the span cover [6, 7) and an admin [7, 8).
                var index = 6

                if (isAdmin) {
                    string = "即将为用户更换${it.ByName}老师"
                    index = 7
                }

                title(SpannableStringBuilder(string).apply {
                    setSpan(
                        spannable,
                        index,
                        index + (it.ByName?.length ?: 0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })

                enterText("确定更换")

                cancelText("取消更换")

                // Only a click value of 0 sends the change request with the order id, the new
                // master's UID and the current channel.
                setOnClick { which ->
                    when (which) {
                        0 -> {

                            val param = HashMap<String, String>()
                            param["doid"] = doid
                            param["muid"] = it.UID ?: ""
                            param["channel"] = MyConstants.PAY_CHANNEL.toString()

                            if (messageId != "") param["msgid"] = messageId

                            vm?.postUpdateMaster(param, it)
                        }
                    }
                }
            }
        }

        // The return-balance action opens a chat with the admin account.
        controller.setReturnBalanceBlock {

            startChatActivity(this, MyConstants.ADMIN)
        }


        // Initial load without a keyword; keyWordSearch repeats it with "key" when input is
        // present.
        val param = HashMap<String, String>()
        param["doid"] = doid
        vm?.getUpdateMasterList(param)

        // After the user confirms in the pay dialog, this builds the payment order for the master
        // saved in updateMasterBean; its result arrives as ddCreateOrderBean.
        payDialog?.apply {
            setCallback {

                showLoading2()
                val send = HashMap<String, String>()

                send["muid"] = updateMasterBean?.UID ?: ""

                send["dpid"] = updateMasterBean?.DPID ?: ""

                send["doid"] = payDialog?.getOrderNo().toString()
                send["unline"] = "老师在线状态"

                payDialog?.getSelectCouponId()?.let {
                    send["sbmid"] = it
                }

                if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                    send["channel"] = MyConstants.PAY_CHANNEL.toString()
                }

                //当天内有曝光或分享记录时附带来源标记
                val exposureTime: Long =
                    SPUtils.getInstance().getLong("${updateMasterBean?.UID}_app-exposure")
                val homeTime: Long =
                    SPUtils.getInstance().getLong("${updateMasterBean?.UID}_app-home-share")
                val shareDetailTime: Long =
                    SPUtils.getInstance().getLong("${updateMasterBean?.UID}_app-home-share-detail")

                // A timestamp that is missing (read as -1) is skipped. Otherwise it counts only
                // when it is under 86400000 ms (24 hours) from now in either direction, since the
                // division truncates toward zero: 23 hours ago gives 0 and sets the flag, 25 hours
                // gives 1 and does not. Later checks overwrite msg_flag, so share-detail wins over
                // home-share, which wins over exposure.
                val date = Date(System.currentTimeMillis())
                if (exposureTime != -1L) {
                    if (Math.abs((date.time - Date(exposureTime).time) / 86400000) == 0L) {
                        send["msg_flag"] = "app-exposure"
                    }
                }
                if (homeTime != -1L) {
                    if (Math.abs((date.time - Date(homeTime).time) / 86400000) == 0L) {
                        send["msg_flag"] = "app-home-share"
                    }
                }
                if (shareDetailTime != -1L) {
                    if (Math.abs((date.time - Date(shareDetailTime).time) / 86400000) == 0L) {
                        send["msg_flag"] = "app-home-share-detail"
                    }
                }

                orderViewModel.payOrder(send)
            }
        }
    }

    /**
     * 关键词搜索
     */
    private fun keyWordSearch(): Boolean {

        // Empty input reloads the full list without "key" and returns false; otherwise it searches
        // by keyword and returns true.
        if (currentInputContent != "") {

            val param = HashMap<String, String>()

            param["key"] = currentInputContent
            param["doid"] = doid

            vm?.getUpdateMasterList(param)

            return true
        }

        val param = HashMap<String, String>()
        param["doid"] = doid
        vm?.getUpdateMasterList(param)

        return false
    }

    override fun getLayoutId() = R.layout.activity_update_master

    /**
     * Master chosen in the confirm dialog; null until a change is requested, in which case the
     * payment order sends empty UID and DPID.
     */
    private var updateMasterBean: UpdateMasterBean? = null

    /**
     * Latest list response, reused by the tab click handlers without a new request.
     */
    private var myListBean: UpdateListBean<UpdateMasterBean>? = null

    override fun initObserver() {
        super.initObserver()

        // One liveData carries several result fields, and each block below checks its own field
        // independently.
        vm?.liveData?.observe(this) {

            it.updateMasterListBean?.let {

                hideViewLoadSir()

                myListBean = it
                val list = it.list
                val noBirthDayList = it.noBirthdayList

                // Admins fall back to the right tab when list is empty but noBirthdayList is not;
                // if both are empty the controller gets nulls. Users always see list.
                if (isAdmin) {
                    if (list.isNullOrEmpty()) {
                        if (!noBirthDayList.isNullOrEmpty()) {
                            updateRight.isSelected = true
                            updateLeft.isSelected = false
                            controller.setData(isAdmin, noBirthDayList, it.otherList)
                        } else {
                            controller.setData(isAdmin, null, null)
                        }
                    } else {
                        controller.setData(isAdmin, list, it.otherList)
                    }
                } else {
                    controller.setData(isAdmin, list, it.otherList)
                }
            }

            // After a successful change, navigation runs 500 ms later. An admin returns to an
            // existing ChatActivity, or to the main screen if none is in the stack. A user goes to
            // the main screen, and also to order list tab 4 when opened from order detail.
            if (it.updateMasterStatus == true) {
                try {

                    sendEventBusCancelOrder()

                    showShortMsg("更换大师成功！")

                    recycler_view?.postDelayed({

                        if (isAdmin) {
                            if (!ActivityUtils.finishToActivity(ChatActivity::class.java, false, true)) {
                                finish2MainActivity()
                            }
                        } else {

                            when {
                                TextUtils.isEmpty(from) -> {
                                    finish2MainActivity()
                                }
                                from == MyConstants.FROM_ORDER_DETAIL -> {
                                    finish2MainActivity()
                                    this@UpdateMasterActivity.startOrderListActivity(this, 4)
                                }
                                else -> {
                                    finish2MainActivity()
                                }
                            }
                        }
                    }, 500)

                } catch (e: Exception) {

                }
            }

            // This error code starts the paid route. The message status is updated, and a payment
            // context is requested for the master carried in updateBean.
            if (it.baseBean?.errcode == "40644") {

                sendEventBusCancelOrder()

                it.updateBean?.let { bean ->

                    val send = HashMap<String, String>()

                    send["type"] = "DD"
                    send["dpid"] = bean.DPID ?: ""
                    send["muid"] = bean.UID ?: ""
                    send["uid"] = G_UID
                    send["amount"] = bean.Price.toString()

                    orderViewModel.paymentContext(send)
                }
            }

            // After-sale success uses the same navigation as the non-admin change success, without
            // the delay.
            if (it.postOrderAftersaleStatus?.code200Pure() == true) {
                sendEventBusCancelOrder()
                showShortMsg("操作成功！")
                when {
                    TextUtils.isEmpty(from) -> {
                        finish2MainActivity()
                    }
                    from == MyConstants.FROM_ORDER_DETAIL -> {
                        finish2MainActivity()
                        this.startOrderListActivity(this, 4)
                    }
                    else -> {
                        finish2MainActivity()
                    }
                }
            }
        }

        orderViewModel.liveData.observe(this) {

            // A payment context opens the pay dialog so the user can pick a channel; its confirm
            // callback is set in initViews.
            it.paymentContextBean?.let { paymentContextBean ->
                //弹框选择支付渠道
                payDialog?.let {
                    it.show()
                    it.setPaymentContext(paymentContextBean)
                }
            }

            it?.ddCreateOrderBean?.let {
                val orderNo = it.doid
                when {
                    //余额支付
                    payDialog?.payByBalance() == true -> {
                        if (orderNo != null) {
                            goPayBalance(orderNo)
                        }
                    }
                    orderNo != null -> {
                        getPayMsg(orderNo)
                    }
                }
                payDialog?.dismiss()
            }

            // Channel payment data is handed to the dialog to start payment; any exception is
            // shown as a failure toast.
            it.payResultDataVo?.let { payResultDataVo ->
                hideLoading2()
                try {
                    payDialog?.pay(payResultDataVo)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            // Balance payment reports success by calling paySuccess directly, with platform "YE".
            it.payBalanceSuccess?.let { payBalanceSuccess ->
                hideLoading2()
                if (payBalanceSuccess) {
                    paySuccess(PaySuccess().apply {
                        platform = "YE"
                    })
                }
            }
        }
    }

    private fun goPayBalance(order_no: String) {
        val send = HashMap<String, String>()

        send["doid"] = order_no
        send["type"] = payDialog?.getOrderType().toString()

        orderViewModel.payBalance(send)
    }

    private fun getPayMsg(orderNo: String) {
        try {
            val send = HashMap<String, String>()
            send["order_no"] = orderNo
            // The price is converted to the smallest currency unit: 12.5 becomes "1250.0". A price
            // that BigDecimal cannot parse throws, the catch swallows it and no request is sent.
            val price = BigDecimal(payDialog?.getFormerPayPrice().toString())
            send["channel"] = payDialog?.getChannel() ?: ""
            send["type"] = payDialog?.getOrderType().toString()
            send["amount"] = price.multiply(BigDecimal.valueOf(100)).toString()
            orderViewModel.getPayMsg(send)
        } catch (e: Exception) {
        }
    }

    private fun sendEventBusCancelOrder() {
        try {
            // Posted only for user accounts and only when the screen was opened with a message id.
            if (!TextUtils.isEmpty(messageId) && IS_USER) {
                val statusUpdateBean =
                    EventMessageStatusUpdateBean().also {
                        it.messageId = messageId
                        it.status = "2"
                        it.type = "5"
                    }
                EventBus.getDefault().post(statusUpdateBean)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread when a PaySuccess event is delivered, and is also called directly
     * after balance payment. It acts only while this activity is alive and the app's pay page sign
     * is "PAY_ORDER".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess) {
        val activity = this
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (appInstance()?.payPageSign != "PAY_ORDER") return
        activity.showShortMsg("支付成功", activity) {

            payDialog?.dismiss()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks this screen as the active payment page, which paySuccess requires before it acts.
        appInstance()?.payPageSign = "PAY_ORDER"
    }
}
