/*
 * Builds a settings screen: initViews wires each row to open another screen or web page, shows
 * master-only switches when IS_MASTER is set, and hides several rows when needAudit() is true. A
 * paid refresh flow also runs through here. Tapping masterRefreshRankingLayout asks orderViewModel
 * to create an order, and the observer in initObserver stores it and opens payDialog. The dialog's
 * callback then either pays from the balance or calls getPayMsg, and later results from
 * orderViewModel are passed back to the dialog. Success ends in paySuccess, which reacts only
 * while the application's payPageSign holds the value onResume writes.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.MyApplication
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TrackBean
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_OPEN_VOICE_REMIND
import com.lorraro.providence.ext.exitMyApp
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hasNewAppVersion
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAboutUsActivity
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startNotificationSetActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.unBindLiveRoomVoiceChatPure
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.DataCleanManager
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_set.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gets its vm from createVm as a MineViewModel, which handles master settings, mine data and the
 * logout track call; the order view model is created directly as a field instead.
 */
class SystemSetActivity : BaseVmActivity<MineViewModel>() {

    /**
     * Set only when the create-order result arrives in the observer; its ID and payType are later
     * read by the balance payment and by getPayMsg, so both paths rely on that request having
     * completed first.
     */
    private var refreshRankingOrder: HideCommentOrderBean? = null
    /**
     * Filled asynchronously by onCreateV; showShareDialog returns early until this is set.
     */
    private var system: SystemInfoBean? = null
    private val viewModel = MainViewModel()
    //服务器返回数据设置开关状态之前忽略开关回调
    private var isInitializingCouponSwitch = true
    /**
     * Created directly, not through createVm; its liveData is observed in initObserver and carries
     * every payment result handled on this screen.
     */
    private val orderViewModel = OrderViewModel()
    /**
     * Built on first access; every use goes through ?. so a null instance turns the payment steps
     * into no-ops.
     */
    private val payDialog: PayDialog? by lazy{ PayDialog.getInstance(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    /**
     * Nothing is loaded here; master settings are requested near the end of initViews and system
     * info in onCreateV.
     */
    override fun fetchData() {
    }

    override fun initViews() {
        sTitle("系统设置")
        //          ---------------大神才看到的设置---------------
        if (IS_MASTER) {
            voiceRemind.visible()
            sendCoupon.visible()

            // The voice switch only reads and writes the global IS_OPEN_VOICE_REMIND flag and
            // makes no server call.
            voiceSwitch.isChecked = IS_OPEN_VOICE_REMIND
            voiceSwitch.setOnCheckedChangeListener { _, isChecked ->
                IS_OPEN_VOICE_REMIND = isChecked
            }
            // Example: the server reports IsDetailsBonus "1", so the observer checks the box,
            // which fires this listener while the flag is still true, so nothing is sent; after
            // the flag is cleared, a user uncheck sends status "0".
            couponSwitch.setOnCheckedChangeListener { _, isChecked ->
                // 跳过初始化时服务器返回数据设置开关状态的回调
                if (isInitializingCouponSwitch) {
                    return@setOnCheckedChangeListener
                }

                val params = HashMap<String, String>()
                params["act"] = "IsDetailsBonus"
                params["status"] = if (isChecked) "1" else "0"//1打开 0关闭
                vm?.setMasterSet(params)
            }
        } else {
            voiceRemind.gone()
            sendCoupon.gone()
        }
        // Asks for an order of type 23; nothing else happens here, and the dialog opens only when
        // hideCommentOrderBean comes back through orderViewModel.liveData.
        masterRefreshRankingLayout.singleClickListener {
            val typeRefresh = mutableMapOf<String,String>("type" to "23")
            orderViewModel.createOrderOfDeletePosts(typeRefresh)
        }
        // The track report is queued before the voice chat is unbound and the app exits, so it is
        // issued while the session data is still present.
        exit.singleClickListener {

            //退出登录数据上报
            val bean = TrackBean()
            bean.out_uid = G_UID
            val orderObj = GsonUtils.toJson(bean)
            val map = HashMap<String, String>()
            map["flag"] = "login_90001"
            map["data"] = orderObj
            vm?.track(map)

            unBindLiveRoomVoiceChatPure()
            exitMyApp(this)
        }

        //黑名单管理
        block_management?.visible()
        block_management.singleClickListener {
            ActivityUtils.startActivity(BlockManagementActivity::class.java)
        }

        //账号设置
        account_set.singleClickListener {
            ActivityUtils.startActivity(ToggleBoundAccountActivity::class.java)
        }
        account_Yinsi.singleClickListener {
            ActivityUtils.startActivity(PrivacyActivity::class.java)
        }
        //账号切换
        account_toggle.singleClickListener {
            ActivityUtils.startActivity(ToggleBoundAccountActivity::class.java)
        }
        //用户协议
        user_agreement.singleClickListener {
            startWebViewActivity(this, MyConstants.LINK_USER_PROTOCOL)
        }
        //隐私协议
        privacy_agreement.singleClickListener {
            startWebViewActivity(this, MyConstants.LINK_PRIVATE_PROTOCOL)
        }
        //个人信息收集清单
        personal_information.singleClickListener {
            startWebViewActivity(this, "https://www.sample-site.example/index.php?a=newsShow&nid=personal_info")
        }
        //第三方信息共享清单
        third_party_information.singleClickListener {
            startWebViewActivity(this, "https://www.sample-site.example/index.php?a=newsShow&nid=third_party_info")
        }
        //反馈意见
        feedback.singleClickListener {
            ActivityUtils.startActivity(FeedbackActivity::class.java)
        }
        //使用帮助
        new_user_need.singleClickListener {
            startWebViewActivity(this, "http://wap.sample-site.example/index.php?a=usinghelp")
        }
        //服务承诺
        my_service.singleClickListener {
            startWebViewActivity(this, "http://wap.sample-site.example/index.php?a=promise")
        }
        //关于我们
        about_my.singleClickListener {
            startAboutUsActivity(this)
        }
        //通知设置
        notification_set.singleClickListener {
            startNotificationSetActivity(this)
        }
        //用户分享
        share_app.singleClickListener {
            showShareDialog()
        }
        //提现管理
        myBankCardLayout.singleClickListener {
            ActivityUtils.startActivity(MeBankCardListActivity::class.java)
        }
        // Requests the current master settings; the reply sets couponSwitch in the observer and
        // clears isInitializingCouponSwitch.
        if (IS_MASTER){
            vm?.getMineData()
            var params = HashMap<String, String>()
            params["act"] = "IsDetailsBonus"
            vm?.getMasterSet(params)

        }
        // In audit mode these rows are hidden and private_btn is shown in their place, opening the
        // same privacy link as privacy_agreement.
        if (needAudit()){
            //过审
            findViewById<MyFrameLayout>(R.id.new_user_need)?.gone()
            findViewById<MyLinearLayout>(R.id.masterRefreshRankingLayout)?.gone()
            findViewById<View>(R.id.lineSpace)?.gone()
            findViewById<MyFrameLayout>(R.id.myBankCardLayout)?.gone()
            findViewById<MyFrameLayout>(R.id.share_app)?.gone()

            // 隐私协议按钮显示
            findViewById<MyFrameLayout>(R.id.private_btn).let {
                it?.visible()
                //隐私协议
                it?.singleClickListener {
                    startWebViewActivity(this, MyConstants.LINK_PRIVATE_PROTOCOL)
                }
            }
        }
        // 隐藏账号注销
        findViewById<View>(R.id.zhzx_line)?.gone()
        // 隐藏账号注销按钮
        findViewById<MyFrameLayout>(R.id.destroy_btn).let {
            it?.gone()
            it?.singleClickListener {
                CommonDialog.instance.let {getInstance ->
                    getInstance.showInActivity(this)
                    getInstance.title("请联系客服确认，我们会在1-2工作日内为您注销账号。")
                    getInstance.enterText("确定")
                    getInstance.cancelText("取消")
                    getInstance.setOnClick { index ->
                        if (index == 0) {
                            try {
                                startChatActivity(this@SystemSetActivity, MyConstants.ADMIN)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }

        // The balance branch pays the stored order by its ID and payType; the other branch builds
        // channel and amount parameters in getPayMsg.
        payDialog?.setCallback { isBalancePay ->
            if (isBalancePay) {
                val params = HashMap<String, String>()
                params["doid"] = "${refreshRankingOrder?.ID}"
                params["type"] = "${refreshRankingOrder?.payType}"
                //余额支付
                orderViewModel.payBalance(params)
            } else {
                getPayMsg()
            }
        }

        // Loading is shown here and hidden when quickPayResult arrives in the observer.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }

        // The size is computed once at start; after clearing, the label is set to "0K" without
        // measuring again.
        memory.setText(DataCleanManager.getTotalCacheSize(this))

        llMemory.singleClickListener {
            DataCleanManager.clearAllCache(this)
            memory.setText("0K")
        }

        refreshAboutUsUpdateTip()
    }

    //分享应用
    private fun showShareDialog() {
        // Tapping share before getSystemInfoData has returned does nothing.
        if (system == null) {
            return
        }
        ShareDialog.getInstance(this).let {
            it.shareListener { shareCode ->
                if (!ActivityUtils.isActivityAlive(this)) {
                    return@shareListener
                }
                runOnUiThread {
                    when (shareCode) {
                        null -> {
                            // 如果是空则什么也不做
                        }

                        0 -> {
                        }

                        else -> {
                        }
                    }
                }
            }
            it.show()
            // The share fields are read after show() and passed as they are, so any of them may be
            // null; the third argument is always null here.
            val shareTitle = system?.AppShareInfo?.ShareTitle
            val shareDesc = system?.AppShareInfo?.ShareDesc
            val shareURL = system?.AppShareInfo?.ShareURL
            val shareImageURL = system?.AppShareInfo?.ShareImage
            it.setShareData(shareTitle, shareDesc, null, shareURL, shareImageURL)
        }
    }

    private fun tvStatusChange(tv: MyTextView, status: Boolean) {
        if (status) {
            tv.text = "已开启"
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else {
            tv.text = "已关闭"
            tv.setTextColor(ContextCompat.getColor(this, R.color.aeaeae))
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        getSystemInfoData {
            system = it
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Only masterSetBean is handled: the box is checked only when IsDetailsBonus is exactly
        // "1", and the init flag is cleared after the box has been set, so the listener ignores
        // that setting.
        vm?.liveData?.observe(this@SystemSetActivity) { model ->
            if (model == null) return@observe

            model.masterSetBean?.let {
                findViewById<CheckBox>(R.id.couponSwitch).isChecked = TextUtils.equals(it.IsDetailsBonus, "1")

                isInitializingCouponSwitch = false
            }
        }
        orderViewModel.liveData.observe(this) { model ->
            val payResultDataVoHpj = model.payResultDataHpj
            payResultDataVoHpj?.let {
                hideLoading2()
                payDialog?.let{ dialog ->
                    val url = it.url!!
                    dialog.payHpj(url)
                }
            }

            // Stores the order for later payment steps, sets G_BALANCE from its balance ("0" when
            // null), and then opens the dialog with the order amount.
            model.hideCommentOrderBean?.let {
                refreshRankingOrder = it

                val wallet_amount = it.balance
                G_BALANCE = wallet_amount ?: "0"

                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            // A successful balance payment calls paySuccess directly with platform "YE", so it
            // goes through the same page-sign check as events from EventBus.
            model.payBalanceSuccess?.let {
                if (it) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }
            // Any exception from the dialog's payment call is caught and reported as a payment
            // failure message.
            model.payResultDataVoNew?.let {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            model.payResultDataVo?.let {
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            model.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }

            // The dialog is dismissed for either result; paySuccess is called only when the result
            // is true.
            model.quickPayResult?.let {
                hideLoading2()
                payDialog?.dismiss()

                if (it) paySuccess(null)
            }
        }
    }

    /**
     * Receives PaySuccess events on the main thread and is also called directly from the observer.
     * It returns unless the activity is alive and payPageSign still equals
     * PAY_MASTER_REFRESH_RANKING, so a success raised for another page is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(result: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        val myApplication: MyApplication? = appInstance()
        if (myApplication?.payPageSign != "PAY_MASTER_REFRESH_RANKING") {
            return
        }

        this.showShortMsg("支付成功", this) {
            payDialog?.dismiss()
        }
    }

    /**
     * Builds the request for a channel payment. The two checks on G_WEBVIEW_PAY_URL send the price
     * unscaled: for example "12.5" goes as "12.5". Every other case multiplies by 100, so the same
     * price goes as "1250.0", because BigDecimal keeps the scale of 1. If the price text cannot be
     * parsed, BigDecimal throws and the outer catch ends the call without a request.
     */
    private fun getPayMsg() {
        try {
            val params = HashMap<String, String>()
            params["order_no"] = "${refreshRankingOrder?.ID}"
            var price = BigDecimal("${payDialog?.getFormerPayPrice()}")
            params["channel"] = payDialog?.getChannel() ?: ""
            params["type"] = "${refreshRankingOrder?.payType}"

            // Fast pay also needs the dialog's token number.
            if (params["channel"] == "fast_pay") {
                params["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            // ada_wx_lite is checked first, so it wins when the URL contains both channel names;
            // either branch applies only when the dialog reports that the mini program is
            // available.
            var channelXMLWechat = G_WEBVIEW_PAY_URL
            if (channelXMLWechat.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    price = price.multiply(BigDecimal.valueOf(1))
                    params["amount"] = price.toString()
                    params["channel"] = "ada_wx_lite"
                    orderViewModel.getPayMsg(params)
                    return
                }
            }
            if (channelXMLWechat.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    price = price.multiply(BigDecimal.valueOf(1))
                    params["amount"] = price.toString()
                    params["channel"] = "xunhupay_wechat"
                    orderViewModel.getPayMsg(params)
                    return
                }
            }
            price = price.multiply(BigDecimal.valueOf(100))
            params["amount"] = price.toString()
            //PayPal
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    "${refreshRankingOrder?.ID}",
                    "${refreshRankingOrder?.payType}",
                    params["amount"] ?: ""
                )
            )

            // Both checks must be exactly false; if payDialog is null, both sides are null and no
            // request is sent.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                orderViewModel.getPayMsg(params)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Writing the page sign on every resume lets paySuccess recognize this screen again after
     * another page has changed it.
     */
    override fun onResume() {
        super.onResume()
        val myApplication: MyApplication? = appInstance()
        myApplication?.payPageSign = "PAY_MASTER_REFRESH_RANKING"

        refreshAboutUsUpdateTip()
    }

    /**
     * The update label and the red dot are always shown or hidden together, based on
     * hasNewAppVersion().
     */
    private fun refreshAboutUsUpdateTip() {
        if (hasNewAppVersion()) {
            findViewById<MyTextView>(R.id.about_my_update_tip)?.visible()
            findViewById<View>(R.id.about_my_red_dot)?.visible()
        } else {
            findViewById<MyTextView>(R.id.about_my_update_tip)?.gone()
            findViewById<View>(R.id.about_my_red_dot)?.gone()
        }
    }
}
