/*
 * A bottom-sheet dialog with two panels: a checkout that subtracts the account balance from a
 * price and lets the user pick a payment channel, and a vote panel that adds or cancels votes for
 * a master record. Callers get it from getInstance, call show() so that onCreate binds the views,
 * then call setData for the vote panel and setPrice for the checkout. The enter button reports
 * through the callback whether the balance covers the whole price, and the caller then hands order
 * data back through pay, fastPay or setPaypalPayBean. selectPosition, reallyPayPrice,
 * paypalPayBean and fastCardEntity are the state shared across these calls. Results come back
 * through mHandler for the Alipay SDK and through EventBus for the bank card and vote events.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.flexbox.FlexboxLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.GlobalMainScope
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.PayResult
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.entity.ToAppStore
import com.lorraro.providence.entity.VotesBean
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_BALANCE_FLOAT
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.addZero
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.dp15
import com.lorraro.providence.ext.dp6
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.repository.QuickPayRepository
import com.lorraro.providence.ui.activity.MeBankCardActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so getInstance in the companion object is the only way to build the
 * dialog, and it always supplies the custom_dialog3 theme.
 */
open class PayZanDialog private constructor(context: Context, themeResId: Int) : BottomWhiteNavAlertDialog(context, themeResId) {
    private var wxLayout: MyFrameLayout? = null
    private var zfbLayout: MyFrameLayout? = null
    private var paypalLayout: MyFrameLayout? = null
    private var paypalIcon: MyImageView? = null
    private var zfbIcon: MyImageView? = null
    private var wxIcon: MyImageView? = null
    private var price: MyTextView? = null
    private var yeTv: MyTextView? = null
    private var yeTemp: MyTextView? = null
    /**
     * Selected channel. 0 goes to goAli, 1 to WeChat, 2 to PayPal and 3 to quick pay. getType
     * turns these into 1, 2, 4 and 3.
     */
    private var selectPosition = 0
    private var enterTv: MyTextView? = null
    /**
     * Full price parsed by setPrice before any balance is subtracted. It is 0 when the text is
     * null or not a number.
     */
    private var floatPrice = 0f

    /**
    实际应该支付的金额，判断是否需要调用第三方支付平台的依据
     */
    var reallyPayPrice = 0f

    /**
     * 快捷支付
     */
    private val quickPayRepository =
        QuickPayRepository()
    private var quickPayIcon: MyImageView? = null
    private var quickPayLayout: MyFrameLayout? = null
    /**
     * Card chosen on the card screen, delivered by selectFastPayCrd. While it is null, pressing
     * enter with quick pay selected opens MeBankCardActivity instead of paying.
     */
    private var fastCardEntity: QuickBoundCardEntity.FastCardEntity? = null

    /**
     * Receives true when the balance covers the whole price (reallyPayPrice == 0f), so the caller
     * can skip third-party payment.
     */
    private var callback: ((isZeroBalance: Boolean) -> Unit)? = null
    /**
     * Invoked with the payment id only after confirmQuickPayInfo gets a code-200 reply.
     */
    private var quickPayCheckListener:((String)->Unit)? = null
    private var bindBankCard: TextView? = null
    /**
     * Sends the payment id and the SMS code typed into the verify dialog on the IO dispatcher,
     * then switches to Main before calling the listener. A null bean or a non-200 reply ends
     * silently.
     */
    private fun confirmQuickPayInfo(id: String, sms: String) {
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            val bean = quickPayRepository.confirmQuickPay(
                mapOf(
                    "payment_id" to id,
                    "sms_code" to sms
                )
            )
            withContext(Dispatchers.Main)
            {
                if (bean?.code200() == true)
                    quickPayCheckListener?.invoke(id)
            }


        }
    }





    /**
     * Binds the vote panel and wires its steppers, tabs and confirm button. rankBean is read only
     * once here for the avatar, name, counts and tags, so setData must run before the dialog is
     * first shown for that header to be filled.
     */
    private fun initViewZan(){
        include_ll = findViewById(R.id.include_ll)
        line_tou = findViewById(R.id.line_tou)
        line_cancle = findViewById(R.id.line_cancle)
        btn_tou = findViewById(R.id.btn_tou) as RadioButton
        tagLayout = findViewById(com.gaorenhui.vip.R.id.tag_layout)
        tv_piao_c = findViewById(R.id.tv_piao_c)
        tv_piao_c_jian = findViewById(R.id.tv_piao_c_jian)
        tv_piao_c_num = findViewById(R.id.tv_piao_c_num)
        tv_piao_c_add = findViewById(R.id.tv_piao_c_add)
        leftView = findViewById(R.id.left_view)
        group_tou = findViewById(R.id.group_tou) as RadioGroup
        rankTv = findViewById(R.id.rank_tv)
        rankIcon = findViewById(R.id.rank_icon)
        avatar = findViewById(com.gaorenhui.vip.R.id.avatar)
        name = findViewById(com.gaorenhui.vip.R.id.name)
        orderCount = findViewById(com.gaorenhui.vip.R.id.dd)
        fansCount = findViewById(com.gaorenhui.vip.R.id.gz)
        tv_piao = findViewById(R.id.tv_piao)
        tv_piao_add = findViewById(R.id.tv_piao_add)
        tv_piao_jian = findViewById(R.id.tv_piao_jian)
        tv_piao_num = findViewById(R.id.tv_piao_num)
        tv_piao_enter = findViewById(R.id.tv_piao_enter)
        include_ll?.setOnClickListener{
            dismiss()
            // With no rankBean, UID.toString() yields the text "null", and that is what gets
            // passed on.
            startMasterActivity(context, rankBean?.UID.toString())
        }
        // Adds one vote but never more than piao_num1, the count loaded by setData. For example,
        // with piao_num1 = 3 and piao_num = 3, inc gives 4, which is clamped back to 3. If
        // piao_num1 is 0, the count stays at 0.
        tv_piao_add?.setOnClickListener{
            piao_num = piao_num.inc()
            if (piao_num >= piao_num1) {
                piao_num = piao_num1
            }
            tv_piao_num?.text = piao_num.toString()
        }
        // Same clamp for the cancel stepper, capped by piao_num1_c.
        tv_piao_c_add?.setOnClickListener{
            piao_num_c = piao_num_c.inc()
            if (piao_num_c >= piao_num1_c) {
                piao_num_c = piao_num1_c
            }
            tv_piao_c_num?.text = piao_num_c.toString()
        }

        btn_tou?.setChecked(true)

        // Subtracts one vote with a floor of 0, so repeated taps never go negative.
        tv_piao_jian?.setOnClickListener{
            piao_num = piao_num.dec()
            if (piao_num <= 0) {
                piao_num = 0
            }
            tv_piao_num?.text = piao_num.toString()
        }
        tv_piao_c_jian?.setOnClickListener{
            piao_num_c = piao_num_c.dec()
            if (piao_num_c <= 0) {
                piao_num_c = 0
            }
            tv_piao_c_num?.text = piao_num_c.toString()
        }
        // The tab swaps which panel is visible: line_tou for voting, line_cancle for cancelling.
        group_tou?.setOnCheckedChangeListener{group,checkId->
        when (checkId) {
            R.id.btn_cancle -> {
                line_tou?.gone()
                line_cancle?.visible()
            }
            R.id.btn_tou ->{
                line_tou?.visible()
                line_cancle?.gone()
            }

        }

        }
        // The dialog dismisses before the guards run, so a tap with nothing available or nothing
        // chosen closes it without sending anything.
        tv_piao_enter?.setOnClickListener{
            when (group_tou?.checkedRadioButtonId) {
                R.id.btn_tou -> {
                    dismiss()
                    //投票
                    if (piao_num1 == 0) {
                        return@setOnClickListener
                    }
                    if (piao_num == 0) {
                        return@setOnClickListener
                    }
                    // Only the vote request carries the m, c and a routing keys. voteNum is taken
                    // from the displayed counter text, not from piao_num.
                    val map = HashMap<String, String>()
                    map["m"] = "Divine"
                    map["c"] = "Users"
                    map["a"] = "masterVote"
                    map["voteNum"] = tv_piao_num?.getText().toString().trim()
                    // act is "1" when setData was given isZan = true, otherwise "0".
                    if (isZan) {
                        map["act"] = "1"
                    } else {
                        map["act"] = "0"
                    }
                    map["muid"] = rankBean?.UID.toString()
                    // On a code-200 reply this resets the counter, shows a toast and posts a
                    // Message with arg1 10086 on EventBus. When isZan is set and MyConstants.IS_HP
                    // is 0, it also posts ToAppStore.
                    GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
                        val result = quickPayRepository.getMasterVoteTeacherData(map)
                        if (result.code200()) {
                            ToastUtils.showShort("投票成功")
                            tv_piao_num!!.text = "0"
                            piao_num = 0
                            val message = Message()
                            message.arg1=10086
                            EventBus.getDefault().post(message)
                            if (isZan && MyConstants.IS_HP==0){
                                EventBus.getDefault().post(ToAppStore())
                            }
                        }
                    }
                }
                R.id.btn_cancle -> {
                    dismiss()
                    //取消投票
                    if (piao_num1_c == 0) {
                        return@setOnClickListener
                    }
                    if (piao_num_c == 0) {
                        return@setOnClickListener
                    }
                    val maps = HashMap<String, String>()
                    maps["voteNum"] = tv_piao_c_num?.getText().toString().trim()

                    if (isZan) {
                        maps["act"] = "1"
                    } else {
                        maps["act"] = "0"
                    }
                    maps["muid"] = rankBean?.UID.toString()
                    // The cancel path mirrors the vote path through masterVoteCancel, posts the
                    // same Message and never posts ToAppStore.
                    GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
                        val result = quickPayRepository.masterVoteCancel(maps)
                        if (result.code200()) {
                            ToastUtils.showShort("取消投票成功")
                            tv_piao_c_num!!.text = "0"
                            piao_num_c = 0
                            val message = Message()
                            message.arg1=10086
                            EventBus.getDefault().post(message)
                        }
                    }
                }
            }

        }

        // Each "|"-separated part of Title becomes its own tag. "a|b" adds two tags, and a null
        // Title adds none.
        rankBean?.Title?.split("|")?.forEach { s ->
            tagLayout?.let { createTag(it, s) }
        }
        avatar?.loadRound(rankBean?.PhotoURL?.fullImageUrl())
        name?.text = rankBean?.ByName
        orderCount?.text ="${rankBean?.Torder}单"
        fansCount?.text ="${rankBean?.FansNum}粉丝"
    }

    /**
     * Makes the window transparent, pinned to the bottom and full width. It then binds the
     * checkout views before the vote views and registers for EventBus card events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_zan)
        //全屏全透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp: WindowManager.LayoutParams? = window?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.setAttributes(lp)
        initView()
        initViewZan()
        // onStart checks isRegistered before registering again, because EventBus throws if the
        // same subscriber registers twice.
        EventBus.getDefault().register(this)


    }

    internal var isZan = false
    internal var piao_num = 0
    internal var piao_num_c = 0
    private var tv_piao: MyTextView? = null
    private var btn_tou: RadioButton? = null
    private var tv_piao_add: MyTextView? = null
    internal var tv_piao_num: MyTextView? = null
    private var line_tou: MyLinearLayout? = null
    private var group_tou: RadioGroup? = null
    private var tv_piao_jian: MyTextView? = null
    private var tv_piao_enter: MyTextView? = null
    private var rankIcon: MyImageView? = null
    private var rankTv: MyTextView? = null
    private var line_cancle: MyLinearLayout? = null
    internal var tv_piao_c: MyTextView? = null
    private var tv_piao_c_jian: MyTextView? = null
    internal var tv_piao_c_num: MyTextView? = null
    private var tv_piao_c_add: MyTextView? = null
    internal var piao_num1 = 0
    internal var piao_num1_c = 0
    private var leftView: View? = null
    private var avatar: MyImageView? = null
    private var name: MyTextView? = null
    private var orderCount: MyTextView? = null
    private var fansCount: MyTextView? = null
    private var tagLayout: FlexboxLayout? = null
    private var rankBean: MasterListBean.ListBean? = null
    private var include_ll: MyLinearLayout? = null
    /**
     * The view is added before its layoutParams are read, so the parent has already given it
     * FlexboxLayout.LayoutParams and the cast holds.
     */
    private fun createTag(tagLayout: FlexboxLayout, tag: String) {
        val tagView = MyTextView(tagLayout.context)
        tagView.text = tag
        tagLayout.addView(tagView)
        val textLp = tagView.layoutParams as FlexboxLayout.LayoutParams
        textLp.height = dp15
        textLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tagView.layoutParams = textLp
        tagView.setBackgroundResource(R.drawable.master_list_tag)
        tagView.setPadding(dp6, 0, dp6, 0)
        tagView.gravity = Gravity.CENTER
        tagView.setTextColor(0xff535353.toInt())
        tagView.textSize = 8f
    }


    /**
     * Binds the checkout views and the channel rows, and sets which rows are visible from the
     * system info flags.
     */
    private fun initView() {
        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener { dismiss() }
        zfbLayout = findViewById(R.id.zfb_layout)
        wxLayout = findViewById(com.gaorenhui.vip.R.id.wx_layout)
        paypalLayout = findViewById(R.id.paypal_layout)
        price = findViewById(com.gaorenhui.vip.R.id.price)
        yeTv = findViewById(R.id.ye_text)
        yeTemp = findViewById(R.id.ye)
        zfbIcon = findViewById(R.id.zfb_icon)
        wxIcon = findViewById(R.id.wx_select)
        paypalIcon = findViewById(R.id.paypal_icon)
        quickPayLayout = findViewById(R.id.quickPayLayout)
        quickPayIcon = findViewById(R.id.quickPay_icon)
        bindBankCard = findViewById(R.id.bindBankCard)
        // A row shows only when its flag is exactly "1". PayPal is not handled here; setPrice
        // revisits visibility later.
        getSystemInfoData {
            if (it.IsShowWxPay == "1") {
                wxLayout.visible()
            } else {
                wxLayout.gone()
            }
            if (it.IsShowAliPay == "1") {
                zfbLayout.visible()
            } else {
                zfbLayout.gone()
            }
            if (it.IsShowAdapayFastPay == "1") {
                quickPayLayout.visible()
            } else {
                quickPayLayout.gone()
            }
        }

        // Channel taps are ignored while reallyPayPrice is 0, because the balance already covers
        // the price. Each row sets its position and marks only its own icon as selected.
        zfbLayout?.setOnClickListener {
            if (reallyPayPrice == 0f) {
                return@setOnClickListener
            }
            selectPosition = 0
            zfbIcon?.setImageResource(R.mipmap.ds_xq_xz)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
        }
        wxLayout?.setOnClickListener {
            if (reallyPayPrice == 0f) {
                return@setOnClickListener
            }
            selectPosition=1
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_xz)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
        }
        quickPayLayout?.setOnClickListener {
            if (reallyPayPrice == 0f) {
                return@setOnClickListener
            }
            selectPosition=3
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_wx)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_xz)
        }
        paypalLayout?.setOnClickListener {
            if (reallyPayPrice == 0f) {
                return@setOnClickListener
            }
            selectPosition=2
            zfbIcon?.setImageResource(R.mipmap.ds_xq_wx)
            wxIcon?.setImageResource(R.mipmap.ds_xq_wx)
            paypalIcon?.setImageResource(R.mipmap.ds_xq_xz)
            quickPayIcon?.setImageResource(R.mipmap.ds_xq_wx)
        }
        // 下单
        enterTv = findViewById(com.gaorenhui.vip.R.id.enter)
        // With quick pay selected and no card yet, this opens the card screen. Otherwise the
        // caller's callback decides between balance payment and creating an order.
        enterTv?.singleClickListener {
            if (selectPosition == 3 && fastCardEntity == null)
                    ActivityUtils.startActivity(MeBankCardActivity::class.java)
            else
                callback?.invoke(reallyPayPrice == 0f)
        }
        bindBankCard?.singleClickListener {
            ActivityUtils.startActivity(MeBankCardActivity::class.java)
        }
    }
    private var paypalPayBean: PaypalPayBean? = null
    /**
     * Stores the order used by miniPay and payPaypal. When the WeChat mini-program route applies,
     * it launches miniPay at once.
     */
    fun setPaypalPayBean(b: PaypalPayBean) {
        this.paypalPayBean = b
        if (isWeChatMiniAvailable())
            miniPay()
    }

    /**
     * True only when G_WEBVIEW_PAY_URL contains "wx_lite" and the WeChat row (position 1) is
     * selected.
     */
    fun isWeChatMiniAvailable() = G_WEBVIEW_PAY_URL.contains("wx_lite") && selectPosition == 1
     private fun payH5Wx() {
        val url = "https://www.site.example/ZTM/Index/orderConfirm/pid/项目ID/id/大师ID/doid/${paypalPayBean?.order_no}"
        LogUtils.e("payH5Wx", url)
        startWebViewActivity(Utils.getApp(), url)
    }

    fun setCallback(block: ((isZeroBalance: Boolean) -> Unit)? = null) {
        callback = block
    }

    fun setQuickPayCheckListener(listener: (String) -> Unit) {
        quickPayCheckListener = listener
    }

    /**
     * show(), dismiss() and hide() swallow any exception thrown by the window.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here stops card-selection events while the dialog is closed, and onStart
     * registers again on the next show.
     */
    override fun dismiss() {
        try {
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
    跳转支付宝
     */
    val WHAT_ALI = 1
    /**
     * Handler() binds to the Looper of the thread that creates the dialog, so handleMessage runs
     * there even though goAli posts from a background thread. WHAT_ALI tags those Alipay results.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_ALI -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus: String = payResult.resultStatus
                    // Only resultStatus "9000" counts as success and posts PaySuccess with
                    // platform "ALI". Every other status shows the cancel toast.
                    if (resultStatus == "9000") {
                        showShortMsg("支付成功")
                        val paySuccess = PaySuccess()
                        paySuccess.platform="ALI"
                        EventBus.getDefault().post(paySuccess)
                    } else {
                        showShortMsg("取消支付")
                    }
                }
            }
        }
    }

    /**
     * Defaults to true. Calling dontNeedBalance before setPrice makes setPrice treat the balance
     * as 0 and hide the balance text.
     */
    private var needBalance = true

    /**
     * payV2 is called on a new thread and its result map reaches mHandler as a WHAT_ALI message.
     * Exceptions are swallowed, so a failure delivers no message and no toast.
     */
    fun goAli(aliStr: String?) {
        try {
            val payRunnable = Runnable {
                try {
                    val alipay = PayTask(ActivityUtils.getTopActivity())
                    val result: Map<String, String> = alipay.payV2(aliStr, true)
                    val msg = Message()
                    msg.what = WHAT_ALI
                    msg.obj = result
                    mHandler.sendMessage(msg)
                } catch (e: Exception) {
                }
            }
            // 在子线程中调用支付
            val payThread = Thread(payRunnable)
            payThread.start()
        } catch (e: Exception) {
        }
    }

    /**
    跳转微信
     */
    open fun goWeixin(resultData: PayResultDataVo) {
        LogUtils.eTag("到这了吗")
        try {
            // Copies the server's prepay fields into a PayReq one-to-one. The Boolean returned by
            // sendReq is only logged.
            val weixinPayReq = PayReq()
            weixinPayReq.appId = resultData.appid
            weixinPayReq.partnerId = resultData.partnerid
            weixinPayReq.prepayId = resultData.prepayid
            weixinPayReq.packageValue = resultData.packageX
            weixinPayReq.nonceStr = resultData.noncestr
            weixinPayReq.timeStamp = resultData.timestamp
            weixinPayReq.sign = resultData.sign

            LogUtils.eTag("sendReq", WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID).sendReq(weixinPayReq))
        } catch (e: Exception) {
            LogUtils.eTag("支付问题", GsonUtils.toJson(e))
        }
    }

    /**
    支付
     */
    fun pay(resultData: PayResultDataVo) {
        // Routes by selectPosition. Position 3 is not handled here because quick pay goes through
        // fastPay.
        when (selectPosition) {
            0 -> //支付宝
                goAli(resultData.chargeString)
            1 -> //微信
                if (TextUtils.isEmpty(G_WEBVIEW_PAY_URL)) { //为空走微信
                    goWeixin(resultData)
                } else { //微信小程序支付
                    miniPay()
                }
            2 -> //Paypal
                payPaypal()
        }
    }

    /**
     * Builds one query from paypalPayBean, reallyPayPrice, G_UID and G_TOKEN. sbmid is appended
     * only for type "JF"; with coinAmount 20 it becomes "&sbmid=20". A wx_lite URL launches a
     * WeChat mini program with that query as its path, and any other URL opens in a web view.
     */
    private fun miniPay() {
        val wxurl = G_WEBVIEW_PAY_URL
        val channelStr = paypalPayBean?.type
        val jf = (if (channelStr == "JF") "&sbmid=${paypalPayBean?.coinAmount}" else "")
        val url = "$wxurl?order_no=${paypalPayBean?.order_no}&amount=$reallyPayPrice&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=$G_TOKEN&app=renrenwen&device=android${jf}"
        // 日志中不输出令牌
        LogUtils.e("payH5Wx", url.substringBefore("&ztmtoken="))
        //微信小程序支付
        if (wxurl.contains("wx_lite")) {
            // Records in MyConstants that a mini-program payment was launched, along with its
            // type, or "" when there is no bean.
            MyConstants.WX_MINIPAY_STATUS = true
            MyConstants.WX_PAY_TYPE = paypalPayBean?.type ?: ""
            val wxAppId = KEYS.WECHAT_APPID
            val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, wxAppId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
            req.path = "pages/adapay/index?order_no=${paypalPayBean?.order_no}&amount=$reallyPayPrice&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=$G_TOKEN&app=renrenwen&device=android${jf}"

            // 正式版小程序
            req.miniprogramType = 0
            wxApi.sendReq(req)
            LogUtils.e("path：", req.path.substringBefore("&ztmtoken="))
        } else {
            startWebViewActivity(Utils.getApp(), url)
        }
    }
    /**
     * Only an order whose status is "succeeded" opens the SMS verification dialog. The code
     * entered there is passed to confirmQuickPayInfo with the order id, and any other status does
     * nothing.
     */
    fun fastPay(resultData: FastPayOrderInfoBean) {
        if (resultData.status == "succeeded")
        {
                    val dialog = QuickBindCardVerifyCodeDialog.getInstance(context, resultData.id, "")
                    dialog.listener = {
                        confirmQuickPayInfo(resultData.id, it)
                    }
                    dialog.show()
        }
    }
    /**
     * With no bean, amount falls back to 0 and order_no and type print as "null". The log cuts the
     * URL before the token.
     */
    private fun payPaypal() {
        val amount = paypalPayBean?.amount ?: 0
        val url = "https://yaf.site.example/Pay/Paypalpay/index?order_no=${paypalPayBean?.order_no}&amount=${amount}&type=${paypalPayBean?.type}&ztmuid=${G_UID}&ztmtoken=$G_TOKEN&app=renrenwen&device=android"
        // 日志中不输出令牌
        LogUtils.e("PaypalURL", url.substringBefore("&ztmtoken="))
        startWebViewActivity(Utils.getApp(), url)
    }
    /**
     * Any position outside 0 to 3 is treated like PayPal (4).
     */
    fun getType() = when (selectPosition) {
        0 -> 1
        1 -> 2
        2 -> 4
        3-> 3
        else -> 4
    }

    /**
     * Derived from getType. For example, selectPosition 3 gives type 3, which gives "fast_pay";
     * anything not 1, 2 or 3 gives "paypal".
     */
    val channel: String
        get() = if (1 == getType()) "ali_app" else if (2 == getType()) "wx_app" else if (3 == getType()) "fast_pay" else "paypal"

    /**
     * Returns "" when no card has been selected.
     */
    fun quickPayTokenNo() = fastCardEntity?.token_no ?: ""

    /**
     * Returns the amount still owed after the balance, or the full price when the balance covers
     * all of it. With a price of 30 and a balance of 50, reallyPayPrice is 0, so 30 is returned.
     */
    fun getFormerPayPrice(): Float {
        if (reallyPayPrice == 0f) {
            return floatPrice
        }
        return reallyPayPrice
    }

    fun getPrice(): Float {
        return floatPrice
    }

    /**
     * Computes reallyPayPrice from the price text and the balance. With "12.5" and a balance of
     * 5.2, the BigDecimal subtraction gives exactly 7.3. Building the BigDecimals from strings
     * avoids the float rounding that 12.5f - 5.2f would carry. When the balance is at least the
     * price, the display shows "0.0" and reallyPayPrice becomes 0.
     */
    fun setPrice(text: String?) {
        yeTv?.text = "${G_BALANCE.addZero()}元"
        if (!needBalance) {
            yeTv?.gone()
            yeTemp?.gone()
        }
        floatPrice = text?.toFloatOrNull() ?: 0f
        var balance = G_BALANCE_FLOAT
        if (!needBalance) {
            balance = 0f
        }
        if (balance>=floatPrice) {
            this.price?.text ="0.0"
            reallyPayPrice = 0f
        } else {
            val subtract = BigDecimal(floatPrice.toString()).subtract(BigDecimal(balance.toString()))
            this.price?.text = subtract.toFloat().toString().addZero().toString()
            reallyPayPrice = subtract.toFloat()
        }
        // With something left to pay, rows reappear per their flags and the button shows the
        // amount. Otherwise every channel row is hidden and the button offers balance payment.
        // paypalDisplayFun then hides PayPal in both branches.
        if (reallyPayPrice != 0f) {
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
            enterTv?.text ="确认支付${reallyPayPrice}元"
        } else {
            enterTv?.text ="确认余额支付"
            zfbLayout?.gone()
            wxLayout?.gone()
            paypalLayout?.gone()
            quickPayLayout?.gone()
        }
        paypalDisplayFun()
        NumberUtils.format(reallyPayPrice, 1)
    }

    private fun paypalDisplayFun() {
        paypalLayout?.gone()
    }

    fun payByBalance(): Boolean {
        return reallyPayPrice == 0f
    }

    fun dontNeedBalance() {
        needBalance = false
    }

    fun useBalancePay() {
    }

    //选中的快捷支付卡
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFastPayCrd(bean: QuickBoundCardEntity.FastCardEntity)
    {
        fastCardEntity = bean
        bindBankCard?.text ="${fastCardEntity!!.bank_name}卡支付"
    }

    /**
     * Stores the master record and resets the tab to voting. It then issues two requests for the
     * same muid: getMasterVoteData, whose votes become piao_num1 (the add cap), and
     * getmasterVoteCancel, whose votes become piao_num1_c (the cancel cap).
     */
    fun setData(rankBean: MasterListBean.ListBean?, isZan: Boolean) {
        this.rankBean = rankBean
        this.isZan = isZan
        group_tou?.check(R.id.btn_tou)
        val map = HashMap<String, String>()
        map["muid"] = rankBean?.UID.toString()

        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            val b = quickPayRepository.getMasterVoteData(map)
            val mB = b?.convertBean<VotesBean>()
            withContext(Dispatchers.Main)
            {
                if (b?.code200() == true) {
                    piao_num1 = mB?.votes!!
                    tv_piao?.text ="${mB?.votes}票"
                }
            }
        }
        // act is put into the shared map before the cancel-count request is launched.
        if (isZan) {
            map["act"] = "1"
        } else {
            map["act"] = "0"
        }
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            val b = quickPayRepository.getmasterVoteCancel(map)
            val mB = b?.convertBean<VotesBean>()
            withContext(Dispatchers.Main)
            {
                if (b?.code200() == true) {
                    piao_num1_c = mB?.votes!!
                    tv_piao_c?.text ="${mB?.votes}票"
                }
            }

        }


    }

    companion object {

        /**
         * Each call builds a new dialog, so no state carries over between instances.
         */
        fun getInstance(context: Context): PayZanDialog {
            return PayZanDialog(context, R.style.custom_dialog3)
        }
    }


}
