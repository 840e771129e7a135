/*
 * Shows a bottom-sheet payment chooser that splits an amount between the account balance and an
 * external channel. It offers Alipay, WeChat, PayPal, a bound quick-pay card and a second Alipay
 * row, then launches whichever the user picked. Callers get an instance from getInstance, call
 * dontNeedBalance if needed, then setPrice and setCallback; the confirm button reports whether the
 * balance covers everything, and the caller's order result comes back through setPaypalPayBean,
 * pay, payNew or fastPay. selectPosition is the shared state: row clicks set it, getType and
 * getChannel map it to codes, and pay dispatches on it, while Alipay results, SMS confirmation and
 * card changes arrive asynchronously through a main-thread Handler, a listener and EventBus.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.GlobalMainScope
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.MiniAlipayBean
import com.lorraro.providence.entity.PayResult
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.repository.QuickPayRepository
import com.lorraro.providence.ui.activity.MeBankCardActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The private constructor makes getInstance the only way to build the dialog, and getInstance
 * always applies the custom_dialog3 theme.
 */
open class PayDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {

    private var zfbIcon: MyImageView? = null
    private var wxIcon: MyImageView? = null
    private var paypalIcon: MyImageView? = null
    private var wxIcon2: MyImageView? = null
    private var paypalLayout: MyFrameLayout? = null
    private var wxLayout: MyFrameLayout? = null
    private var zfbLayout: MyFrameLayout? = null
    private var price: MyTextView? = null
    private var paypalPayBean: PaypalPayBean? = null
    private var enterTv: MyTextView? = null
    private var yeTv: MyTextView? = null
    private var yeTemp: MyTextView? = null
    /**
     * Full order amount parsed by setPrice, before any balance is deducted.
     */
    private var floatPrice = 0F
    private var callback: ((Boolean) -> Unit)? = null
    /**
     * Channel codes used throughout: 0 Alipay, 1 WeChat, 2 PayPal, 3 quick-pay card, 4 the second
     * Alipay row. It starts at 0, so Alipay is assumed until a row is clicked or setSelectPosition
     * is called.
     */
    private var selectPosition = 0
    private var quickPayLayout: MyFrameLayout? = null
    private var quickPayIcon: MyImageView? = null
    /**
     * Card used for quick pay. It stays null until getQuickPayInfo finds a bound card or
     * selectFastPayCrd receives one. Pressing confirm at position 3 while it is null opens the
     * bank card screen instead of paying.
     */
    internal var fastCardEntity: QuickBoundCardEntity.FastCardEntity? = null
    internal var bindBankCard: TextView? = null
    private val quickPayRepository = QuickPayRepository()
    /**
     * Part of the price left for an external channel after the balance is applied. A value of 0
     * means pure balance payment, and every row click handler ignores clicks in that case.
     */
    var reallyPayPrice: Float = 0F

    /**
     * True only while the second Alipay row (position 4) is selected; setPaypalPayBean checks it
     * to start sumaPay at once.
     */
    var isSumaPaySelect = false
    private var quickPayCheckListener: ((String) -> Unit)? = null


    companion object {
        fun getInstance(context: Context): PayDialog = PayDialog(context, R.style.custom_dialog3)
    }

    /**
     * setContentView must run before initView, because initView looks up every view inside
     * dialog_pay; the window is then made transparent, full width and pinned to the bottom.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }
        initView()
        // The card lookup starts after initView so that bindBankCard is already bound when the
        // result is written to it.
        getQuickPayInfo()
        EventBus.getDefault().register(this)
    }

    /**
     * Fetches bound quick-pay cards on the IO dispatcher. A null response or an empty list leaves
     * fastCardEntity unchanged; otherwise the first card becomes the payment card and its bank
     * name is shown, switching back to Main for the UI write.
     */
    private fun getQuickPayInfo() {
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            val cardListResult = quickPayRepository.getBoundQuickCardList(mapOf())
            val cardListBean = if (cardListResult != null) {
                cardListResult.convertBean<QuickBoundCardEntity>()
            } else null
            // The safe-call chain treats a failed request, a null bean and an empty list alike, so
            // the !! below is reached only when at least one card exists.
            if (cardListBean?.fast_cards.isNullOrEmpty()) return@launch
            withContext(Dispatchers.Main) {
                fastCardEntity = cardListBean!!.fast_cards!![0]
                bindBankCard?.text = "${fastCardEntity!!.bank_name}卡支付"
            }
        }
    }

    /**
     * Sends the payment id and the SMS code entered by the user. The listener receives the payment
     * id only when the response reports code 200; on any other outcome nothing is reported back.
     */
    private fun confirmQuickPayInfo(payId: String, smsCode: String) {
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            val confirmResult = quickPayRepository.confirmQuickPay(
                mapOf(
                    "payment_id" to payId,
                    "sms_code" to smsCode
                )
            )
            withContext(Dispatchers.Main) {
                if (confirmResult != null && confirmResult.code200()) {
                    quickPayCheckListener?.invoke(payId);
                }
            }

        }
    }

    fun getPrice(): Float = floatPrice

    /**
     * Works out what the external channel must cover. With a balance of 30 and text "50", 50 − 30
     * = 20, so reallyPayPrice is 20 and the channel rows stay available. With a balance of 80, the
     * price shows "0.0", reallyPayPrice is 0 and every channel row is hidden. After
     * dontNeedBalance the balance counts as 0, so the full 50 is charged. A null or non-numeric
     * text yields 0, which any non-negative balance covers.
     */
    fun setPrice(text: String?) {
        yeTv?.text = "${G_BALANCE.addZero()}元"
        if (!needBalance) {
            yeTv?.gone()
            yeTemp?.gone();
        }
        floatPrice = text?.toFloatOrNull() ?: 0F
        // Stored globally so the Alipay success handler can report the amount to analytics.
        MyConstants.PAY_AMOUNT = "$floatPrice"
        var balance = G_BALANCE_FLOAT
        balance = if (needBalance) {
            balance
        } else {
            0F //不需要使用余额支付
        }
        if (balance >= floatPrice) {
            price?.text = "0.0"
            reallyPayPrice = 0F
        } else {
            // BigDecimal is built from the decimal strings so the subtraction is exact; for
            // example, 50.3 − 30.1 gives 20.2 rather than a float with stray trailing digits.
            val cPrice = BigDecimal(floatPrice.toString())
            val priceBigD = cPrice.subtract(BigDecimal(balance.toString()))
            price?.text = "${priceBigD.toFloat().toString().addZero()}"
            reallyPayPrice = priceBigD.toFloat()
        }
        if (reallyPayPrice == 0F) {
            enterTv?.text = "确认余额支付（$floatPrice）"
            zfbLayout?.gone()
            wxLayout?.gone()
            paypalLayout?.gone()
            quickPayLayout?.gone()
            zfb_layout_mini?.gone()
        } else {
            // Rows flagged "1" by the system info are shown again. Rows whose flag is off keep the
            // visibility set earlier, and the second Alipay row is not touched here.
            getSystemInfoData {
                if (it.IsShowWxPay == "1") {
                    wxLayout?.visible()
                }
                if (it.IsShowAliPay == "1") {
                    zfbLayout?.visible()
                }
                if (it.IsShowPalPay == "1") {
                    paypalLayout?.visible()
                }
                if (it.IsShowAdapayFastPay == "1") {
                    quickPayLayout?.visible()
                }
            }
            enterTv?.text = "确认支付${reallyPayPrice}元"
        }
        NumberUtils.format(reallyPayPrice, 1)
    }


    /**
     * True when the balance alone settles the order, the same test the confirm button passes to
     * the callback.
     */
    fun payByBalance(): Boolean {
        return reallyPayPrice == 0F
    }

    fun useBalancePay() {

    }


    /**
     * setPrice reads this flag, so dontNeedBalance has no effect unless it is called before
     * setPrice.
     */
    private var needBalance = true

    fun dontNeedBalance() {
        needBalance = false;
    }

    /**
     * 隐藏paypal
     */
    private fun paypalDisplayFun() {
        paypalLayout?.gone()
    }

    /**
     * Binds the views, applies the server's visibility flags and wires the selection, confirm and
     * bind-card handlers.
     */
    private fun initView() {
        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener {
            dismiss()
        }
        zfbLayout = findViewById(R.id.zfb_layout)
        zfb_layout_mini = findViewById(R.id.zfb_layout_mini)
        zfb_icon_mini = findViewById(R.id.zfb_icon_mini)
        wxLayout = findViewById(com.gaorenhui.vip.R.id.wx_layout)
        paypalLayout = findViewById(R.id.paypal_layout)
        price = findViewById(com.gaorenhui.vip.R.id.price)
        yeTv = findViewById(R.id.ye_text)
        yeTemp = findViewById(R.id.ye)
        zfbIcon = findViewById(R.id.zfb_icon)
        wxIcon = findViewById(R.id.wx_icon)
        wxIcon2 = findViewById(R.id.wx_icon2)
        paypalIcon = findViewById(R.id.paypal_icon)
        quickPayLayout = findViewById(R.id.quickPayLayout)
        quickPayIcon = findViewById(R.id.quickPay_icon)
        bindBankCard = findViewById(R.id.bindBankCard)

        // Sets the starting visibility of four rows from the system info flags. The second Alipay
        // row is not set here, so its visibility comes from the layout.
        getSystemInfoData {
            if (it.IsShowWxPay == "1") {
                wxLayout?.visible()
            } else {
                wxLayout?.gone()
            }
            if (it.IsShowPalPay == "1") {
                paypalLayout?.visible()
            } else {
                paypalLayout?.gone()
            }
            if (it.IsShowAliPay == "1") {
                zfbLayout?.visible()
            } else {
                zfbLayout?.gone()
            }
            if (it.IsShowAdapayFastPay == "1") {
                quickPayLayout?.visible()
            } else {
                quickPayLayout?.gone()
            }

        }

        // Each row handler marks its own icon with ds_xq_xz and resets the other five to ds_xq_wx,
        // so exactly one icon looks selected. Adding a row means updating every handler.
        zfb_layout_mini?.setOnClickListener {
            if (reallyPayPrice == 0F) return@setOnClickListener
            selectPosition = 4
            zfb_icon_mini?.setImageResource(R.mipmap.ds_xq_xz)
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon2?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
            isSumaPaySelect = true
        }

        zfbLayout?.setOnClickListener {
            if (reallyPayPrice == 0F) return@setOnClickListener
            selectPosition = 0
            zfbIcon?.setImageResource(R.mipmap.ds_xq_xz)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon2?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
            zfb_icon_mini?.setImageResource(R.mipmap.ds_xq_wx)
            isSumaPaySelect = false
        }
        wxLayout?.setOnClickListener {
            if (reallyPayPrice == 0F) return@setOnClickListener
            selectPosition = 1
            // Selecting WeChat reloads G_WEBVIEW_PAY_URL from G_WEBVIEW_PAY_URL2, which decides in
            // pay whether the native SDK or miniPay is used.
            G_WEBVIEW_PAY_URL = G_WEBVIEW_PAY_URL2

            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_xz)
            wxIcon2?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
            zfb_icon_mini?.setImageResource(R.mipmap.ds_xq_wx)
            isSumaPaySelect = false
        }
        quickPayLayout?.setOnClickListener {
            if (reallyPayPrice == 0F) return@setOnClickListener
            selectPosition = 3
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon2?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_xz)
            zfb_icon_mini?.setImageResource(R.mipmap.ds_xq_wx)
            isSumaPaySelect = false
        }
        paypalLayout?.setOnClickListener {
            if (reallyPayPrice == 0F) return@setOnClickListener
            selectPosition = 2
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon2?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_xz)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
            zfb_icon_mini?.setImageResource(R.mipmap.ds_xq_wx)
            isSumaPaySelect = false
        }
        // After 300 ms, picks the second Alipay row if it is visible, otherwise the main Alipay
        // row, using visibility at that moment. performClick goes through the handlers above, so
        // nothing changes when reallyPayPrice is 0. If neither row is visible, selectPosition
        // keeps its previous value.
        ThreadUtils.runOnUiThreadDelayed({
            if (zfb_layout_mini?.visibility == View.VISIBLE) {
                zfb_layout_mini?.performClick()
            } else if (zfbLayout?.visibility == View.VISIBLE) {
                zfbLayout?.performClick()
            }
        }, 300)
        enterTv = findViewById(com.gaorenhui.vip.R.id.enter)
        // Quick pay without a card sends the user to bind one. Otherwise the callback gets true
        // when the balance covers the whole amount, and false when an external channel is needed.
        enterTv?.singleClickListener {
            if (selectPosition == 3 && fastCardEntity == null) {
                ActivityUtils.startActivity(MeBankCardActivity::class.java)
            } else {
                callback?.invoke(reallyPayPrice == 0F)
            }

        }

        bindBankCard?.singleClickListener { ActivityUtils.startActivity(MeBankCardActivity::class.java) }
    }

    /**
     * Changes only the position; the icons and isSumaPaySelect are not updated to match.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    private var zfb_layout_mini: MyFrameLayout? = null
    private var zfb_icon_mini: MyImageView? = null
    /**
     * Stores the order data that the PayPal, WeChat and second Alipay routes read. When the second
     * Alipay row is selected, sumaPay starts straight away.
     */
    fun setPaypalPayBean(paypalPayBean: PaypalPayBean) {
        this.paypalPayBean = paypalPayBean
        if (this.isSumaPaySelect) {
            sumaPay()
        }
    }

    /**
     * True only when WeChat is selected and the pay URL contains either the wx_lite or the
     * xunhupay_wechat marker.
     */
    fun isWeChatMiniAvailable(): Boolean {
        val isMiniMode = G_WEBVIEW_PAY_URL.contains("wx_lite") || G_WEBVIEW_PAY_URL
            .contains("xunhupay_wechat")
        val isWeChat = selectPosition == 1
        return isMiniMode && isWeChat
    }

    /**
     * Builds an order page URL from the order number and opens it in the in-app web view.
     */
    private fun payH5Wx() {
        val miniUrl =
            "https://www.app-host.example/ZTM/Index/orderConfirm/pid/项目ID/id/大师ID/doid/${paypalPayBean?.order_no}"
        LogUtils.e("payH5Wx", miniUrl)
        startWebViewActivity(Utils.getApp(), miniUrl)
    }

    /**
     * The URL carries the order number, the amount (0 when absent), the type, the user id and the
     * login token, and opens in the in-app web view.
     */
    private fun payPaypal() {
        val miniUrl =
            "https://yaf.app-host.example/Pay/Paypalpay/index?order_no=${paypalPayBean?.order_no}&amount=${paypalPayBean?.amount
                ?: 0}&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=${G_TOKEN}&app=renrenwen&device=android"
        // 日志中不输出登录令牌
        LogUtils.e("PaypalURL", miniUrl.substringBefore("&ztmtoken="))
        startWebViewActivity(Utils.getApp(), miniUrl)
    }

    /**
     * 用系统浏览打开支付链接
     */
    fun payHpj(url: String) {
        // Sets the mini-pay status flag and the payment type "CZ" before handing the URL to an
        // external VIEW activity.
        MyConstants.WX_MINIPAY_STATUS = true
        MyConstants.WX_PAY_TYPE = "CZ"
        val intent1 = Intent()
        intent1.action = "android.intent.action.VIEW"
        intent1.data = Uri.parse(url)
        ActivityUtils.startActivity(intent1)
    }

    fun setCallback(block: ((Boolean) -> Unit)? = null) {
        callback = block
    }

    /**
     * Resets the pay URL on every show. Any exception from showing is swallowed, so a failed show
     * leaves the dialog hidden without an error.
     */
    override fun show() {
        try {
            G_WEBVIEW_PAY_URL = G_WEBVIEW_PAY_URL2
            super.show()
        } catch (e: Exception) {
        }
    }


    /**
     * On the first show onCreate has already registered the dialog, so the guard skips it here.
     * After a dismiss, a later show re-registers through this path.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        try {
            // Balances the register call made in onCreate, or in onStart on a later show.
            EventBus.getDefault().unregister(this)
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
        }
    }

    /**
     * Message code that routes Alipay results to the branch below.
     */
    val WHAT_ALI = 1
    /**
     * Runs on the main looper so the toast, analytics and EventBus post happen on the UI thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_ALI -> {
                    val data = msg.obj as Map<String?, String?>
                    val payResult = PayResult(data)
                    val resultStatus = payResult.resultStatus
                    // "9000" is the only status treated as success; every other status shows the
                    // cancel message.
                    if (resultStatus == "9000") {
                            // Records a purchase event with user, time, method, amount and service
                            // type. The two globals are then cleared so a later payment does not
                            // report stale values.
                            val event = HashMap<String, Any?>()
                            //当前登录用户ID
                            event["user_id"] = G_UID
                            //记录触发时间
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val eventTime = simpleDateFormat.format(Date())
                            event["event_time"] = eventTime
                            //支付方式
                            event["payment_method"] = "alipay"
                            event["amount"] = MyConstants.PAY_AMOUNT
                            event["service_type"] = MyConstants.PAY_SERVICE_TYPE
                        MobclickAgent.onEventObject(context, "service_purchase", event)
                        MyConstants.PAY_AMOUNT = "0"
                        MyConstants.PAY_SERVICE_TYPE = ""
                        showShortMsg("支付成功")
                        val success = PaySuccess()
                        success.platform = "ALI"
                        // Subscribers learn of the success through a PaySuccess event tagged ALI.
                        EventBus.getDefault().post(success)
                    } else {
                        showShortMsg("取消支付")
                    }
                }

            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map is
     * posted to mHandler as WHAT_ALI. If it throws, the exception is swallowed, so no message and
     * no toast follow.
     */
    fun goAli(aliStr: String?) {
        try {
            Thread {
                try {
                    val payTask = PayTask(ActivityUtils.getTopActivity())
                    val result = payTask.payV2(aliStr, true)
                    val msg = Message()
                    msg.what = WHAT_ALI
                    msg.obj = result
                    mHandler.sendMessage(msg)
                } catch (e: Exception) {
                }
            }.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the server-signed fields into a PayReq and sends it, falling back to
     * KEYS.WECHAT_APPID when appid is null. WX_MINIPAY_STATUS is set even if sending threw.
     */
    open fun goWeixin(resultData: PayResultDataVo) {
        LogUtils.eTag("到这了吗")
        try {
            val req = PayReq()
            req.appId = resultData.appid
            req.partnerId = resultData.partnerid
            req.prepayId = resultData.prepayid
            req.packageValue = resultData.packageX
            req.nonceStr = resultData.noncestr
            req.timeStamp = resultData.timestamp
            req.sign = resultData.sign
            LogUtils.eTag(
                "sendReq",
                WXAPIFactory.createWXAPI(context, resultData.appid ?: KEYS.WECHAT_APPID).sendReq(req)
            )
        } catch (e: Exception) {
            LogUtils.eTag("支付问题", GsonUtils.toJson(e))
        }
        MyConstants.WX_MINIPAY_STATUS = true
    }

    /**
     * With an empty payment_method, dispatch goes by selectPosition. Position 3 has no branch here
     * because fastPay handles it. Position 1 uses the native SDK only when G_WEBVIEW_PAY_URL is
     * empty; otherwise it uses miniPay. With a payment_method set, pay_data is opened as a URL,
     * and a missing pay_data only shows a retry toast.
     */
    fun pay(resultData: PayResultDataVo) {
        if (TextUtils.isEmpty(resultData.payment_method)) {
            when (selectPosition) {
                0 -> goAli(resultData.chargeString)
                1 -> {
                    if (TextUtils.isEmpty(G_WEBVIEW_PAY_URL)) {
                        goWeixin(resultData)
                    } else {
                        miniPay()
                    }
                }
                2 -> {
                    payPaypal()
                }
                4 -> {
                    sumaPay()
                }
            }
        } else {
            if (!TextUtils.isEmpty(resultData.pay_data)) {
                try {
                    // Escaped slashes in the server string are turned back into plain "/" before
                    // the string is parsed as a Uri.
                    val replace = resultData.pay_data?.replace("\\/", "/")
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(replace))
                    // NEW_TASK keeps the start valid even if the dialog's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Log.e("pay_data", "pay: ${e.message}")
                }
            } else {
                ToastUtils.showShort("请稍后再试")
            }
        }


    }

    /**
     * Requests a pay URL for the suma_ali_app channel and opens it. The amount is
     * getFormerPayPrice, rendered through BigDecimal, so 20.5 becomes "20.5". The request and
     * activity start run on the IO dispatcher; a failed request yields an empty Uri.
     */
    private fun sumaPay() {
        try {
            val params = HashMap<String, String>()
            params["order_no"] = paypalPayBean?.order_no ?: ""
            params["amount"] =
                BigDecimal(getFormerPayPrice().toString()).multiply(BigDecimal.valueOf(1))
                    .toString()
            params["channel"] = "suma_ali_app"
            params["type"] = paypalPayBean?.type ?: ""
            GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
                val payInfo = quickPayRepository.getSumaPayInfo(params)
                val bean = if (payInfo != null) payInfo.convertBean<MiniAlipayBean>() else null
                MyConstants.WX_MINIPAY_STATUS = true
                MyConstants.WX_PAY_TYPE = paypalPayBean?.type ?: ""
                val payUri = Uri.parse(bean?.payUrl ?: "")
                val intent = Intent(Intent.ACTION_VIEW, payUri)
                ActivityUtils.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 拉起微信支付
     */
    private fun miniPay(g_id: String = "", path: String = "") {
        val wxPayAddress = G_WEBVIEW_PAY_URL
        if (wxPayAddress.contains("xunhupay_wechat")) {
            return
        }
        val sbmid = if (paypalPayBean?.type == "JF") {
            "&sbmid=${paypalPayBean?.coinAmount}"
        } else {
            ""
        }
        var miniPayUrl =
            "$wxPayAddress?order_no=${paypalPayBean?.order_no}&amount=${reallyPayPrice}&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=${G_TOKEN}&app=renrenwen&device=android${sbmid}"
        if (wxPayAddress.contains("wx_lite")) { //微信小程序
            MyConstants.WX_MINIPAY_STATUS = true
            MyConstants.WX_PAY_TYPE = paypalPayBean?.type ?: ""
            val api = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 小程序原始id
            miniPayUrl =
                "pages/adapay/index?order_no=${paypalPayBean?.order_no}&amount=${reallyPayPrice}&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=${G_TOKEN}&app=renrenwen&device=android${sbmid}"
            req.path = miniPayUrl
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        } else {
            startWebViewActivity(Utils.getApp(), miniPayUrl)
        }


    }

    /**
     * Positions 0, 1, 3 and 4 map to types 1, 2, 3 and 4. PayPal (position 2) and every other value
     * map to type 5.
     */
    fun getType() = when (selectPosition) {
        0 -> 1
        1 -> 2
        3 -> 3
        4 -> 4
        else -> 5
    }

    /**
     * The channel follows getType, so it tracks selectPosition: type 1 is ali_app, 2 is wx_app, 3
     * is fast_pay, 4 is suma_ali_app and PayPal's type 5 is paypal.
     */
    fun getChannel() = when (getType()) {
        1 -> "ali_app"
        2 -> "wx_app"
        3 -> "fast_pay"
        4 -> "suma_ali_app"
        else -> "paypal"
    }

    /**
     * The listener is called by confirmQuickPayInfo with the payment id after a successful SMS
     * confirmation.
     */
    fun setQuickPayCheckListener(listener: (String) -> Unit) {
        quickPayCheckListener = listener
    }

    /**
     * Empty string when no card has been loaded or selected.
     */
    fun quickPayTokenNo() = fastCardEntity?.token_no ?: ""

    /**
     * 优先返回要支付的具体金额
     */
    fun getFormerPayPrice(): Float {
        // In balance mode this returns the full price, for example 50 when reallyPayPrice is 0;
        // otherwise it returns the remainder, such as 20.
        return if (reallyPayPrice == 0F) {
            floatPrice
        } else {
            reallyPayPrice
        }
    }

    /**
     * Unlike miniPay, the mini program name and path come directly from the server result instead
     * of being built here.
     */
    fun payNew(payResult: PayResultDataVo) {

        val api = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
        val req = WXLaunchMiniProgram.Req()
        req.userName = payResult.g_id // 小程序原始id
        req.path = payResult.path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /**
     * Only a "succeeded" status opens the SMS code dialog, and any other status does nothing. The
     * entered code and the order id are passed to confirmQuickPayInfo.
     */
    fun fastPay(resultData: FastPayOrderInfoBean) {
        if (resultData.status == "succeeded") {
            val fastPayInputNumDialog =
                QuickBindCardVerifyCodeDialog.getInstance(context, resultData.id, "")
            fastPayInputNumDialog.listener = {
                confirmQuickPayInfo(resultData.id, it)
            }
            fastPayInputNumDialog.show()
        }
    }

    /**
     * Receives a card chosen elsewhere through EventBus on the main thread and makes it the
     * payment card. It fires only while the dialog is registered, between onCreate or onStart and
     * dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFastPayCrd(bean: QuickBoundCardEntity.FastCardEntity) {
        fastCardEntity = bean
        bindBankCard?.text = "${fastCardEntity!!.bank_name}卡支付"

    }

}
