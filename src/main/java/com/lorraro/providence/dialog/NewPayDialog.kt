/*
 * Builds a bottom-sheet payment dialog that lists the server's payment methods, applies member and
 * coupon reductions, splits the amount between the stored balance and a third-party method, and
 * then starts the chosen payment. The caller creates it through getInstance, feeds it with
 * setPaymentContext or the individual setters, registers setCallback, and on confirm gets an
 * isFree flag. It then calls pay, payNew or fastPay with the server's order data. Selection state
 * lives in the layouts' isSelected flags and selectPosition. setPrice recomputes every displayed
 * amount and reallyPayPrice from floatPrice whenever a selection changes. Results are reported
 * through EventBus and shared MyConstants fields.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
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
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.MiniAlipayBean
import com.lorraro.providence.entity.PayResult
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.PaymentMethod
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_BALANCE_FLOAT
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.addZero
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.repository.QuickPayRepository
import com.lorraro.providence.ui.activity.MeBankCardActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付对话框 （新）
 */
open class NewPayDialog private constructor(
    context: Context,
    themeResId: Int
) : BottomWhiteNavAlertDialog(context, themeResId) {
    /**
     * Public flag read by setPaypalPayBean: when true, supplying the order bean immediately starts
     * sumaPay. The Alipay, WeChat and PayPal click handlers reset it to false.
     */
    var isSumaPaySelect = false

    private var zfbLayout: ConstraintLayout? = null
    private var zfb_layout_mini: MyFrameLayout? = null
    private var zfb_icon_mini: MyImageView? = null
    private var wxLayout: ConstraintLayout? = null
    private var paypalLayout: ConstraintLayout? = null
    private var yeLayout: FrameLayout? = null
    private var quickPayLayout: MyFrameLayout? = null
    private var quickPayIcon: MyImageView? = null
    private var yeSelect: ImageView? = null
    private var price: MyTextView? = null
    private var enterTv: MyTextView? = null
    private var yeTv: MyTextView? = null
    private var oldPrice: TextView? = null
    private var balanceDi: TextView? = null
    private var mLlCouponLayout: LinearLayout? = null
    private var mRvCoupon: RecyclerView? = null
    private var tvVipReduction: TextView? = null
    private var tvReduced: TextView? = null
    private var callback: ((isFree: Boolean) -> Unit)? = null
    private var paypalIcon: MyImageView? = null
    private var zfbIcon: MyImageView? = null
    private var wxIcon: MyImageView? = null
    private var wxIcon2: MyImageView? = null
    /**
     * Recomputed on every setPrice call. It is true when the usable balance is at least the amount
     * left after reductions, and it decides whether balance is exclusive with other methods or can
     * be combined with them.
     */
    private var isBalanceSufficient: Boolean = false//余额是否足够
    /**
     * The order amount before any reduction. Selection handlers pass it back into setPrice so that
     * reductions are always recomputed from the same base rather than stacked.
     */
    private var floatPrice: Float = 0f//支付金额
    private var vipReduction: Float = 0f//会员减失
    /**
     * Total shown as "已减": vipReduction plus the selected coupon's saving. setPrice rebuilds it
     * from scratch on each call.
     */
    private var endReduction: Float = 0f//最终减免金额
    /**
     * When true, setPrice rewrites the struck-through original price with floatPrice. setOldPrice
     * stores its argument here, and show resets it to true.
     */
    private var isChangPrice: Boolean = true // 原始价格是否一直变动
    private var paypalPayBean: PaypalPayBean? = null
    private var checkCoupon: ConfirmOrderBean.CouponBean? = null
    private var couponList: List<ConfirmOrderBean.CouponBean>? = null
    private var bindBankCard: TextView? = null
    internal var fastCardEntity: QuickBoundCardEntity.FastCardEntity? = null
    /** 余额、微信、支付宝的渠道号*/
    private var wxChannel: String? = null
    /**
     * Channel codes taken from setPayMethod. getChannel returns one of them according to which
     * layout is selected.
     */
    private var yeChannel: String? = null
    private var zfbChannel: String? = null
    private var payChannel: String? = null
    /**
     * Assigned nowhere in this class.
     */
    private var isSinglePay = true
    /**
     * Amount left for the third-party method after reductions and balance. 0 means the balance
     * covers everything, which is what the confirm callback and payByBalance report as free.
     */
    var reallyPayPrice = 0f//实际支付的金额

    /**
     * 0 支付宝，1 微信，2 Paypal，4 suma
     */
    private var selectPosition = 0
    /**
     * Invoked with the payment id only after confirmQuickPay returns a code-200 response.
     */
    internal var quickPayCheckListener: ((response: String) -> Unit)? = null

    /**
     * Holds the type of the last entry seen by setPayMethod.
     */
    fun getOrderType(): String? {
        return orderType
    }

    fun getOrderNo(): String? {
        return orderNo
    }

    /**
     * Set from the payment context. orderType is overwritten once per payment method, so the last
     * method's type wins.
     */
    private var orderNo: String? = null
    private var orderType: String? = null

    /**
     * Registers with EventBus once the view exists so that selectFastPayCrd can receive bank-card
     * selections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_dialog_pay)
        //设置window背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        // 设置window属性
        val lp = window?.attributes

        // 设置显示位置
        window?.setGravity(Gravity.BOTTOM)
        // 设置动画
        window?.setWindowAnimations(R.style.itemAnim)
        this.setCanceledOnTouchOutside(true)

        // 设置对话框大小
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        initView()
        EventBus.getDefault().register(this)
    }

    /**
     * Shared by the quick-pay, confirmation and suma requests. All of them run on the IO
     * dispatcher of the global scope, not tied to the dialog's lifecycle.
     */
    private val quickPayRepository: QuickPayRepository = QuickPayRepository()

    /**
     * 获取快捷支付绑定的银行卡信息
     */
    private fun getQuickPayInfo() {
        // Loads the bound cards on IO and switches to Main only to touch views. Nothing changes
        // when the list is null or empty, so the previous card and label stay.
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            quickPayRepository.getBoundQuickCardList(mapOf())?.convertBean<QuickBoundCardEntity>()
                ?.let { bean ->
                    if (!bean.fast_cards.isNullOrEmpty()) {
                        withContext(Dispatchers.Main) {
                            fastCardEntity =
                                bean.fast_cards!![0]//默认拿第一条银行卡绑定

                            bindBankCard?.text = "${fastCardEntity!!.bank_name}卡支付"
                        }
                    }
                }
        }
    }

    /**
     * Sends the payment id together with the SMS code the user typed. The listener fires only for
     * a non-null response with code 200; failures are silent.
     */
    private fun confirmQuickPayInfo(id: String, sms: String) {
        GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
            quickPayRepository.confirmQuickPay(mapOf("payment_id" to id, "sms_code" to sms))
                .let { bean ->
                    withContext(Dispatchers.Main) {
                        if (bean != null && bean.code200()) {
                            quickPayCheckListener?.invoke(id)
                        }
                    }
                }
        }
    }

    /**
     * Turned off by dontNeedBalance. setPrice then hides the balance row and treats the balance as
     * 0.
     */
    private var needBalance: Boolean = true


    /**
     * Binds every view and wires the selection rules. When the balance is sufficient, balance and
     * third-party methods exclude each other. When it is insufficient, balance can stay selected
     * alongside one third-party method to cover the remainder.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        val cancel2 = findViewById<View>(R.id.cancel)
        if (cancel2 != null) {
            cancel2.setOnClickListener { dismiss() }
        }
        zfbLayout = findViewById(R.id.zfb_layout)
        zfb_layout_mini = findViewById(R.id.zfb_layout_mini)
        zfb_icon_mini = findViewById(R.id.zfb_icon_mini)
        wxLayout = findViewById(R.id.wx_layout)
        paypalLayout = findViewById(R.id.paypal_layout)
        yeLayout = findViewById(R.id.ye_layout)
        yeSelect = findViewById(R.id.ye_select)
        oldPrice = findViewById(R.id.oldPrice)
        balanceDi = findViewById(R.id.balanceDi)
        tvReduced = findViewById(R.id.tvReduced)
        tvVipReduction = findViewById(R.id.tvVipReduction)
        price = findViewById(R.id.price)
        yeTv = findViewById(R.id.ye_text)
        zfbIcon = findViewById(R.id.zfb_icon)
        wxIcon = findViewById(R.id.wx_icon)
        wxIcon2 = findViewById(R.id.wx_icon2)
        paypalIcon = findViewById(R.id.paypal_icon)
        mLlCouponLayout = findViewById(R.id.mLlCouponLayout)
        price?.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        mRvCoupon = findViewById(R.id.mRvCoupon)
        quickPayLayout = findViewById(R.id.quickPayLayout)
        quickPayIcon = findViewById(R.id.quickPay_icon)
        bindBankCard = findViewById(R.id.bindBankCard)


        // When the balance is sufficient, third-party selections are cleared before toggling, so
        // balance alone pays. The toggle itself happens in both cases, and setPrice then
        // recomputes the split.
        yeLayout?.singleClickListener {
            if (isBalanceSufficient) {
                zfbLayout?.isSelected = false
                wxLayout?.isSelected = false
                paypalLayout?.isSelected = false
                zfbIcon?.gone()
                wxIcon?.gone()
                paypalIcon?.gone() }


            yeLayout?.let {
                it.isSelected = !it.isSelected }

            yeSelect?.visibility = if (yeLayout?.isSelected == true) View.VISIBLE else View.GONE
            setPrice(floatPrice.toString())
        }
        // Alipay deselects balance only when the balance is sufficient. Otherwise balance stays
        // selected and setPrice charges Alipay just the remainder.
        zfbLayout?.setOnClickListener {
            if (isBalanceSufficient) {
                yeLayout?.isSelected = false
                yeSelect?.gone()
                paypalLayout?.isSelected = false
                setPrice(floatPrice.toString()) }


            selectPosition = 0
            zfbIcon?.visible()
            wxIcon?.gone()
            paypalIcon?.gone()
            zfbLayout?.isSelected = true
            wxLayout?.isSelected = false
            isSumaPaySelect = false
            setPrice(floatPrice.toString())
        }
        // Like Alipay, but it also copies G_WEBVIEW_PAY_URL2 into G_WEBVIEW_PAY_URL. pay uses that
        // value to choose between the SDK call and miniPay.
        wxLayout?.setOnClickListener {
            if (isBalanceSufficient) {
                yeLayout?.isSelected = false
                paypalLayout?.isSelected = false
                yeSelect?.gone() }


            selectPosition = 1
            G_WEBVIEW_PAY_URL = G_WEBVIEW_PAY_URL2
            zfbIcon?.gone()
            wxIcon?.visible()
            paypalIcon?.gone()
            wxLayout?.isSelected = true
            zfbLayout?.isSelected = false
            isSumaPaySelect = false
            setPrice(floatPrice.toString()) }


        // Ignored when nothing is left to pay. Only the icons change here; selectPosition and the
        // isSelected flags are left untouched.
        paypalLayout?.setOnClickListener {
            if (reallyPayPrice == 0f) return@setOnClickListener
            zfbIcon?.gone()
            wxIcon?.gone()
            paypalIcon?.visible()
            isSumaPaySelect = false }


        enterTv = findViewById(R.id.enter)
        // Validates the selection before reporting. With a sufficient balance, balance or any
        // third-party method is enough. With an insufficient balance, a third-party method is
        // required, and choosing balance alone gets its own "insufficient balance" toast.
        enterTv?.singleClickListener {
            val yeSelected = yeLayout?.isSelected == true

            if (isBalanceSufficient) {
                if (!yeSelected && !isAnyThirdPartySelected()) {
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show()
                    return@singleClickListener
                }
            } else {
                if (!isAnyThirdPartySelected()) {
                    if (yeSelected) {
                        ToastUtils.showShort("余额不足，请选择其它支付方式")
                        return@singleClickListener
                    }
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show()
                    return@singleClickListener
                }
            }

            // isFree is true when reallyPayPrice is 0, meaning the balance or the reductions cover
            // the whole order.
            callback?.invoke(reallyPayPrice == 0f)
        }
        bindBankCard?.singleClickListener { ActivityUtils.startActivity(MeBankCardActivity::class.java) }
    }
    /**
     * 设置支付方式
     */
    fun setPaymentContext(paymentContext: PaymentContextBean) {
        // The order matters: methods, coupons and member reduction must be in place before
        // setPrice, because setPrice reads the coupon list, vipReduction and the balance set by
        // the balancepay entry.
        orderNo = paymentContext.order_no
        setPayMethod(paymentContext.payment_method)
        showCouponLayout(paymentContext.coupon_list)
        setVipReduce(
            paymentContext.plan_amount?.toFloatOrNull() ?: 0f,
            paymentContext.zunx_amount?.toFloatOrNull() ?: 0f
        )
        setPrice("${paymentContext.order_amount}")
    }

    /**
     * 设置支付方式
     */
    @SuppressLint("SetTextI18n")
    fun setPayMethod(paymentMethod: List<PaymentMethod>?) {
        // Each method with status 1 shows its row with the server icon and name; any other status
        // hides it. Method names other than the three handled here are ignored, and a null list
        // changes nothing.
        paymentMethod?.forEach { method ->
            orderType = method.type
            when (method.method) {
                "wechatpay" -> {
                    wxChannel = method.channel
                    when (method.status) {
                        1 -> {
                            wxLayout?.visible()
                            findViewById<MyImageView>(R.id.wx_img)!!.loadNormal(
                                method.icon?.fullImageUrl()
                            )
                            findViewById<MyTextView>(R.id.wx_text)?.text = method.name
                        }
                        else -> {
                            wxLayout?.gone()
                        }
                    }
                }
                "alipay" -> {
                    zfbChannel = method.channel
                    when (method.status) {
                        1 -> {
                            zfbLayout?.visible()
                            findViewById<MyImageView>(R.id.zfb_img)!!.loadNormal(
                                method.icon?.fullImageUrl()
                            )
                            findViewById<MyTextView>(R.id.zfb_text)?.text = method.name
                        }
                        else -> {
                            zfbLayout?.gone()
                        }
                    }
                }
                "balancepay" -> {
                    yeChannel = method.channel
                    // Stores the server balance globally, defaulting to "0". setPrice later shows
                    // it through addZero.
                    G_BALANCE = method.balance_amount ?: "0"
                    when (method.status) {
                        1 -> {
                            yeLayout.visible()
                            findViewById<ImageView>(R.id.ivYeIcon)!!.loadNormal(
                                method.icon?.fullImageUrl()
                            )
                            yeTv?.text = "${method.name}(${method.balance_amount})"
                        }
                        else -> {
                            yeLayout.gone()
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置原始价格
     *
     * @param notChangePrice 之后调用 setPrice 时是否同步更新原始价格
     */
    fun setOldPrice(originalPrice: String?, notChangePrice: Boolean) {
        // The flag is stored as given. Passing true lets later setPrice calls overwrite this text
        // with floatPrice; passing false keeps this text.
        isChangPrice = notChangePrice
        oldPrice?.text = "¥$originalPrice"
        oldPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Null layouts count as not selected.
     */
    private fun isAnyThirdPartySelected(): Boolean {
        return wxLayout?.isSelected ?: false || zfbLayout?.isSelected ?: false || paypalLayout?.isSelected ?: false
    }

    fun setSelectPosition(i: Int) {
        selectPosition = i
    }

    /**
     * Supplies order_no, type and the other fields that the redirect-style payments build their
     * requests from. It must be set before pay for those paths.
     */
    fun setPaypalPayBean(b: PaypalPayBean) {
        paypalPayBean = b
        if (isSumaPaySelect) {
            sumaPay()
        }
    }

    private fun payH5Wx() {
        val url =
            "https://www.app.example/ZTM/Index/orderConfirm/pid/项目ID/id/大师ID/doid/${paypalPayBean?.order_no}"
        LogUtils.e("payH5Wx", url)
        startWebViewActivity(Utils.getApp(), url)
    }

    /**
     * Puts the order number, amount, type, user id and token into a query string and opens it in
     * the in-app web view. The log keeps only the part before the token parameter.
     */
    private fun payPaypal() {
        val url =
            "https://yaf.app.example/Pay/Paypalpay/index?order_no=${paypalPayBean?.order_no}&amount=${paypalPayBean?.amount ?: 0}&type=${paypalPayBean?.type}&ztmuid=$G_UID&ztmtoken=$G_TOKEN&app=renrenwen&device=android"
        // 日志中不输出 token
        LogUtils.e("PaypalURL", url.substringBefore("&ztmtoken="))
        startWebViewActivity(Utils.getApp(), url)
    }

    /**
     * 打开外部支付链接
     */
    fun payHpj(url: String) {
        // Marks a pending external payment of type "CZ" in MyConstants, then hands the URL to
        // whichever app handles ACTION_VIEW.
        MyConstants.WX_MINIPAY_STATUS = true
        MyConstants.WX_PAY_TYPE = "CZ"
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        ActivityUtils.startActivity(intent)
    }

    fun setCallback(block: ((isFree: Boolean) -> Unit)? = null) {
        callback = block
    }

    fun setQuickPayCheckListener(listener: (response: String) -> Unit) {
        this.quickPayCheckListener = listener
    }

    /**
     * 在show方法里面要重置一下一些默认配置
     *
     */
    override fun show() {
        // Resets the per-session defaults each time the dialog opens: the web-pay URL, the
        // original-price sync flag and the member reduction. Any exception from showing is
        // swallowed.
        try {
            G_WEBVIEW_PAY_URL = G_WEBVIEW_PAY_URL2
            isChangPrice = true
            vipReduction = 0f
            endReduction = vipReduction
            super.show()
        } catch (e: Exception) {
        }
    }

    /**
     * onCreate runs only once, while dismiss unregisters. Re-registering here keeps card selection
     * events arriving when the same instance is shown again.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        // Unregistering first means that even if the dismissal throws, the dialog has already
        // stopped receiving events.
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

    @SuppressLint("SetTextI18n")
    fun setVipReduce(reduce: Float, zunx_amount: Float) {
        // The label depends only on zunx_amount, while the amount actually subtracted in setPrice
        // is reduce. For example, setVipReduce(10f, 0f) subtracts 10 without showing the label.
        if (zunx_amount <= 0) {
            tvVipReduction?.gone()
        } else {
            tvVipReduction.visible()
            tvVipReduction?.text = "尊享会员减￥$zunx_amount"
        }
        vipReduction = reduce
    }

    fun getSelectCouponId(): String? {
        // Returns the selected coupon's sbmid, or null when no coupon is selected.
        return if (checkCoupon != null) checkCoupon?.sbmid else null
    }

    /**
     * 清除选中的优惠券
     */
    fun clearCoupon() {
        // Only drops the reference. The adapter's highlighted position and the displayed price
        // stay until showCouponLayout or setPrice runs again.
        checkCoupon = null
    }

    /**
     * Created on first use and reused across calls to showCouponLayout.
     */
    private val couponsAdapter by lazy { PayCouponsAdapter() }

    @SuppressLint("SetTextI18n")
    fun showCouponLayout(list: List<ConfirmOrderBean.CouponBean>?) {
        // Each call replaces the list, clears any chosen coupon and resets the adapter's highlight
        // to -1, so only a single coupon can be chosen.
        couponList = list
        clearCoupon()
        couponsAdapter.selectPosition = -1
        //项目目前是 没有多选的 直接 setNewData 然后 清空原来的所有的选中状态信息

        couponsAdapter.setOnItemClickListener { _, _, position ->
            if (couponsAdapter.selectPosition == position) {
                // Tapping the selected coupon again deselects it; tapping another one replaces it.
                // Either way, setPrice then recomputes the total.
                couponsAdapter.selectPosition = -1
                checkCoupon = null
            } else {
                couponsAdapter.selectPosition = position
                checkCoupon = couponList?.get(position)
            }
            setPrice(floatPrice.toString())
        }
        mRvCoupon?.adapter = couponsAdapter
        couponsAdapter.setNewInstance(couponList?.toMutableList())
    }

    /**
     * Message code that links the Alipay worker thread to mHandler.
     */
    val WHAT_ALI = 1

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler on the main looper, where it is handled. Exceptions on either thread are
     * dropped, and in that case no message is sent.
     */
    fun goAli(aliStr: String?) {
        try {
            Thread {
                try {
                    val result = PayTask(ActivityUtils.getTopActivity()).payV2(aliStr, true)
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


    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only exactly "9000" counts as success. Success logs a Umeng "service_purchase" event
            // with the user, time, method, amount and service type, clears those MyConstants
            // fields, and posts PaySuccess with platform "ALI". Any other status is shown as
            // cancelled.
            if (msg.what == WHAT_ALI) {
                val data = msg.obj as Map<String, String>
                val payResult = PayResult(data)
                val resultStatus: String = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == "9000") {
                    // 上报支付统计
                    val map = HashMap<String, Any>()
                    map["user_id"] = G_UID
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val formattedTime = sdf.format(Date())
                    map["event_time"] = formattedTime
                    map["payment_method"] = "alipay"
                    map["amount"] = MyConstants.PAY_AMOUNT
                    map["service_type"] = MyConstants.PAY_SERVICE_TYPE
                    MobclickAgent.onEventObject(context, "service_purchase", map)
                    MyConstants.PAY_AMOUNT = "0"
                    MyConstants.PAY_SERVICE_TYPE = ""

                    showShortMsg("支付成功")

                    val paySuccess = PaySuccess()
                    paySuccess.platform = "ALI"
                    EventBus.getDefault().post(paySuccess)
                } else {
                    showShortMsg("取消支付")
                }
            }
        }
    }

    /**
     * Copies the server's prepay fields into the WeChat SDK PayReq and logs whether sendReq
     * returned true. WX_MINIPAY_STATUS is set even when building or sending the request threw.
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

            val msgApi = WXAPIFactory.createWXAPI(context, resultData.appid)
            LogUtils.eTag("sendReq", msgApi.sendReq(req))
        } catch (e: Exception) {
            LogUtils.eTag("支付问题", GsonUtils.toJson(e))
        }
        MyConstants.WX_MINIPAY_STATUS = true
    }

    /**
     * An empty payment_method means one of this dialog's own methods: selectPosition picks Alipay
     * (0), WeChat (1), PayPal (2) or suma (4), and other values do nothing. Otherwise pay_data is
     * treated as a URL to open, and a toast is shown when it is empty.
     */
    fun pay(resultData: PayResultDataVo) {
        if (TextUtils.isEmpty(resultData.payment_method)) {
            // For WeChat, an empty G_WEBVIEW_PAY_URL goes through the native SDK; any configured
            // URL goes through miniPay.
            when (selectPosition) {
                0 -> //支付宝支付
                    goAli(resultData.chargeString)
                1 ->
                    //微信支付
                    if (TextUtils.isEmpty(G_WEBVIEW_PAY_URL)) {
                        goWeixin(resultData)
                    } else {
                        miniPay()
                    }
                2 -> //Paypal支付
                    payPaypal()
                4 -> //suma支付
                    sumaPay()
            }
        } else {
            if (!TextUtils.isEmpty(resultData.pay_data)) {
                try {
                    // Turns JSON-escaped "\/" back into "/" before parsing. NEW_TASK lets the
                    // start also work when the dialog's context is not an Activity.
                    val url = resultData.pay_data?.replace("\\/", "/")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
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
     * suma支付
     */
    private fun sumaPay() {
        // Charges getFormerPayPrice on channel "suma_ali_app" for the current bean's order. The
        // request runs on IO. The reply's payUrl, or an empty string when it is missing, is opened
        // with ACTION_VIEW, and WX_MINIPAY_STATUS and WX_PAY_TYPE are set first.
        try {
            val params = HashMap<String, String>()
            params["order_no"] = paypalPayBean?.order_no ?: ""
            var bigDecimal = BigDecimal(getFormerPayPrice().toString())
            bigDecimal = bigDecimal.multiply(BigDecimal.valueOf(1L))
            params["amount"] = bigDecimal.toString()
            params["channel"] = "suma_ali_app"
            params["type"] = paypalPayBean?.type ?: ""
            GlobalMainScope.instance.globalMainScope.launch(Dispatchers.IO) {
                quickPayRepository.getSumaPayInfo(params)
                    .also {
                        MyConstants.WX_MINIPAY_STATUS = true
                        MyConstants.WX_PAY_TYPE = paypalPayBean?.type ?: ""
                        val bean = it?.convertBean<MiniAlipayBean>()
                        val uri = Uri.parse(bean?.payUrl ?: "")
                        ActivityUtils.startActivity(
                            Intent(Intent.ACTION_VIEW, uri)
                        )
                    }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Does nothing when the web-pay URL contains "xunhupay_wechat".
     */
    private fun miniPay(g_id: String="", path: String="") {
        if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
            return
        }

        // Only "JF" orders get an extra sbmid parameter carrying coinAmount. For example,
        // coinAmount 50 appends "&sbmid=50", and every other type appends nothing.
        val cz_id =
            if (paypalPayBean?.type == "JF") "&sbmid=" + paypalPayBean?.coinAmount else ""
        val url =
            G_WEBVIEW_PAY_URL + "?order_no=" + paypalPayBean?.order_no + "&amount=" + reallyPayPrice + "&type=" + paypalPayBean?.type +
                    "&ztmuid=" + G_UID + "&ztmtoken=" + G_TOKEN + "&app=renrenwen&device=android" + cz_id

        // URLs containing "wx_lite" launch the release mini program with the same query as its
        // path. Any other URL is opened in the in-app web view with reallyPayPrice as the amount.
        if (G_WEBVIEW_PAY_URL.contains("wx_lite")) {
            MyConstants.WX_MINIPAY_STATUS = true
            MyConstants.WX_PAY_TYPE = paypalPayBean?.type ?: ""
            val api = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "gh_xxxxxxxxxxxx" // 填小程序原始id
            req.path =
                "pages/adapay/index?order_no=" + paypalPayBean?.order_no + "&amount=" + reallyPayPrice + "&type=" + paypalPayBean?.type + "&ztmuid=" +
                        G_UID + "&ztmtoken=" + G_TOKEN + "&app=renrenwen&device=android" + cz_id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版

            api.sendReq(req)
        } else {
            startWebViewActivity(Utils.getApp(), url)
        }
    }

    /**
     * Launches the release mini program whose id and path come straight from the server result;
     * nothing from the dialog's own state is used.
     */
    fun payNew(payResult: PayResultDataVo) {
        val api = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
        val req = WXLaunchMiniProgram.Req()
        req.userName = payResult.g_id // 填小程序原始id
        req.path = payResult.path
        req.miniprogramType =
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版

        api.sendReq(req)
    }

    /**
     * 快捷支付下单成功后弹出验证码对话框，输入验证码后确认支付
     */
    fun fastPay(resultData: FastPayOrderInfoBean) {
        // Only an order whose status is "succeeded" opens the SMS dialog. Each code the user
        // enters is confirmed against that order id.
        if (resultData.status == "succeeded") {
            QuickBindCardVerifyCodeDialog
                .getInstance(context, resultData.id, "")
                .also {
                    it.listener = { s -> confirmQuickPayInfo(resultData.id, s) }
                }
                .show()
        }
    }

    /**
     * 当前选择的支付渠道
     */
    fun getChannel(): String {
        // Alipay wins over WeChat; with neither selected, the balance channel is returned. Each
        // falls back to a fixed code when the server sent none.
        return if (zfbLayout?.isSelected == true) {
            zfbChannel ?: "ali_app"
        } else if (wxLayout?.isSelected == true) {
            wxChannel ?: "wx_app"
        } else {
            yeChannel ?: "wx_app"
        }
    }

    /**
     * 快捷支付银行卡的 token
     */
    fun quickPayTokenNo(): String {
        // Empty string when no card has been loaded or selected.
        return fastCardEntity?.token_no ?: ""
    }

    /**
     * 当前 支付金额 ：默认为实际支付金额，如果实际支付金额为0 返回原始金额
     *
     * @return
     */
    fun getFormerPayPrice(): Float {
        // When the balance covers everything, this returns the undiscounted floatPrice instead of
        // 0. For example, floatPrice 100 with a balance of 200 gives reallyPayPrice 0, so the
        // method returns 100.
        return if (reallyPayPrice == 0f) floatPrice else reallyPayPrice
    }

    /**
     * Pre-reduction amount from the last setPrice call, not what is charged.
     */
    fun getPrice(): Float {
        return floatPrice
    }



    /**
     * 设置最终支付金额
     *
     * @param text
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun setPrice(text: String?) {
        // Refreshes the balance label and the coupon row's visibility on every call, so changes to
        // G_BALANCE or the coupon list show up after any selection change.
        yeTv?.text = "余额（" + G_BALANCE.addZero() + "）"
        if (couponList != null && couponList?.size!! > 0) mLlCouponLayout.visible()
        else mLlCouponLayout?.gone()

        if (!needBalance) yeLayout?.gone()

        // Unparsable or null text becomes 0. The raw amount is published to
        // MyConstants.PAY_AMOUNT, which is what the Alipay success event reports.
        floatPrice = text?.toFloatOrNull() ?: 0f
        MyConstants.PAY_AMOUNT = "$floatPrice"
        // Member reduction is applied first, and coupons then act on that reduced figure.
        var sumPrice = floatPrice - vipReduction
        endReduction = vipReduction

        //存在优惠券的情况，保留两位小数
        checkCoupon?.let {
            // Coupon types 1 and 10 subtract type_money, and types 2 and 20 multiply by sale/10,
            // both rounded half-up to 2 places through BigDecimal of the string form. Example: 100
            // - 10 member = 90; a type-1 coupon of 5 gives 85.00 with endReduction 15, while a
            // type-2 coupon with sale 8 gives 72.00 with endReduction 28. Other types change
            // nothing.
            when (it.type) {
                1, 10 -> {
                    val couponAmount = it.type_money?.toFloatOrNull() ?: 0f
                    endReduction += couponAmount
                    sumPrice = BigDecimal(sumPrice.toString()).subtract(BigDecimal(couponAmount.toString()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                }
                2, 20 -> {
                    // A missing sale counts as 10, i.e. a factor of 1.0 and no saving.
                    val discount= it.sale ?: 10f
                    val disPrice = BigDecimal(sumPrice.toString()).multiply(BigDecimal((discount / 10).toString()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    val couponAmount = BigDecimal(sumPrice.toString()).subtract(BigDecimal(disPrice.toString()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    endReduction += couponAmount
                    sumPrice = disPrice
                }
            }
        }

        // The "已减" label appears only when member and coupon reductions add up to more than 0.
        if (endReduction == 0f) {
            tvReduced?.gone()
        } else {
            tvReduced?.visible()
            tvReduced?.text = "已减￥$endReduction"
        }

        // Keeps the struck-through original price in step with floatPrice unless setOldPrice
        // turned syncing off.
        if (isChangPrice) {
            oldPrice?.text = "￥$floatPrice"
            oldPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Balance is compared with the reduced total. If it covers the total and balance is
        // selected, nothing remains to pay. If it falls short and balance is selected, the balance
        // is deducted and the rest is charged to the other method.
        var balance = G_BALANCE_FLOAT
        if (!needBalance) balance = 0f
        // Example with sumPrice 85: a balance of 100 with balance selected shows "0.0", sets
        // reallyPayPrice 0 and shows "余额抵￥85.0". If balance is not selected, 85 is charged in
        // full.
        if (balance >= sumPrice) {
            isBalanceSufficient = true
            if (yeLayout?.isSelected == true) {
                findViewById<TextView>(R.id.tvYeTip).gone()
                price?.text = "0.0" //可以余额支付
                reallyPayPrice = 0f
                balanceDi?.visible()
                balanceDi?.text = "余额抵￥$sumPrice"
            } else {
                price?.text = sumPrice.toString()
                reallyPayPrice = sumPrice
                balanceDi?.gone()
            }
        } else {
            isBalanceSufficient = false
            // Example with sumPrice 85 and balance 50, balance selected: sub = 35, so
            // reallyPayPrice is 35 and the label shows the 50 being deducted. The shortfall tip
            // stays visible until a third-party method is also selected.
            if (yeLayout?.isSelected == true) {
                if (isAnyThirdPartySelected()) { //如果除了余额支付的 其他方式的按钮被选择，清空余额不足支付的文案
                    findViewById<TextView>(R.id.tvYeTip).gone()
                } else { //否则显示余额不足的提示
                    findViewById<TextView>(R.id.tvYeTip).visible()
                }

                val sub = BigDecimal(sumPrice.toString()).subtract(BigDecimal(balance.toString()))
                balanceDi?.visible()
                balanceDi?.text = "余额抵￥$balance"
                price?.text = sub.toFloat().toString().addZero()
                reallyPayPrice = sub.toFloat()
            } else {
                price?.text = sumPrice.toString()
                reallyPayPrice = sumPrice
                balanceDi?.gone()
                findViewById<TextView>(R.id.tvYeTip).gone()
            }
        }
        // Its return value is not used, so it has no effect on the fields or views set above.
        NumberUtils.format(reallyPayPrice, 1)
    }

    fun useBalancePay() {
    }

    private fun paypalDisplayFun() {
        paypalLayout?.gone()
    }

    /**
     * True when the balance or the reductions leave nothing to charge.
     */
    fun payByBalance(): Boolean {
        return reallyPayPrice == 0f
    }

    /**
     * Must be called before setPrice to have an effect, since only setPrice reads needBalance.
     */
    fun dontNeedBalance() {
        needBalance = false
    }

    //====================================EventBus 接收选择的快捷支付银行卡
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFastPayCrd(bean: QuickBoundCardEntity.FastCardEntity) {
        // Any FastCardEntity posted on EventBus while the dialog is registered replaces the
        // current card, and the button label is updated on the main thread.
        fastCardEntity = bean
        bindBankCard?.text = "${fastCardEntity!!.bank_name}卡支付"
    }

    companion object {
        /**
         * The only way to build the dialog, because the constructor is private. It always uses the
         * custom_dialog3 theme.
         */
        fun getInstance(context: Context): NewPayDialog {
            return NewPayDialog(context, R.style.custom_dialog3)
        }
    }
}
