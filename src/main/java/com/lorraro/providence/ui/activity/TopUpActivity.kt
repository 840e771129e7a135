/*
 * Shows a top-up screen in one of two modes, chosen by the "TYPE" intent extra (0 or 1). It loads
 * the offer list through OrderViewModel and lays it out as selectable tiles. Every server reply
 * comes back through the single vm.liveData observer, which acts on whichever of its fields are
 * non-null: the coin data builds the tiles and banner, a payment context opens the pay dialog, and
 * the various pay results go to that dialog. The selected bean and the stored payment context are
 * the state shared between the click handlers, getPaymentContext and getPayMsg. The flow runs in
 * this order: pick an amount, press enter, receive the payment context, confirm in the dialog,
 * then send the pay request.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CustomMoneyDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.CoinBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.startLogActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.banner.Banner

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.math.BigDecimal

/**
 * Mode-specific behaviour keys off the type field throughout; for values other than 0 and 1, most
 * when blocks do nothing and no mode styling is applied.
 */
class TopUpActivity : BaseVmActivity<OrderViewModel>() {

    /**
     * Created on first access; initViews registers its pay and quick-pay callbacks before any pay
     * flow can open it.
     */
    private val payDialog by lazy { NewPayDialog.getInstance(this) }

    private val bannerAdapter by lazy { BannerAdapter(this) }
    /**
     * Set only by the observer when a payment context arrives, and read afterwards for order_no;
     * until then order_no is sent as an empty string.
     */
    private var paymentContextBean: PaymentContextBean? = null
    /**
     * Written by tile clicks and by the custom-amount dialog; null means nothing is selected, and
     * the enter button then refuses to continue.
     */
    var currentSelectCoinInnerBean: CoinBean.CoinInnerBean? = null
    /**
     * Index of the selected tile within tag_layout, or -1 after a deselect; it is compared with a
     * tile's index to decide whether a click toggles that tile off.
     */
    var currentSelectIndex = -1

    /**
     *  充值金额相关
     */
    lateinit var inf: LayoutInflater
    /**
     * Read from the "TYPE" extra in initViews, defaulting to 0, before any view styling or request
     * depends on it.
     */
    var type = 0
    /**
     * Latest detail response; the detail links and the agreement link read its balance and
     * agreementUrl, so both are null until the first response arrives.
     */
    private var coinBean: CoinBean? = null
    /**
     * When true, a successful payment finishes only this activity instead of going back to the
     * main activity.
     */
    var returnPrePage = false

    override fun createVm() = OrderViewModel()

    override fun getLayoutId() = R.layout.activity_top_up

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * Repeats the detail request with the same mode-to-act mapping as initViews: type 0 sends act
     * "1", type 1 sends act "2", and any other type sends an empty map.
     */
    private fun refresh() {
        val map = HashMap<String, String>()
        when (type) {
            0 -> {
                map["act"] = "1"
            }
            1 -> {
                map["act"] = "2"
            }
            else -> {
            }
        }
        vm?.getTopUpDetail(map)
    }

    override fun initViews() {
        // The load-state view wraps the refresh layout and is hidden again only when coinBean
        // arrives in the observer.
        showViewLoadSir(findViewById<SmartRefreshLayout>(R.id.content_layout))

        inf = LayoutInflater.from(this)
        // Both extras must be read before setupTopUpStyle and the mode branches below, since
        // everything after this depends on type.
        type = intent.getIntExtra("TYPE", 0)
        returnPrePage = intent.getBooleanExtra("returnPrePage", false)

        val map = HashMap<String, String>()
        when (type) {
            0 -> {
                sTitle("余额")
                map["act"] = "1"

                // Only mode 0 calls dontNeedBalance; in mode 1 the pay callback instead asks
                // payByBalance to choose between balance payment and a channel payment.
                payDialog?.dontNeedBalance()

                // The agreement row is shown only in mode 1, matching the checkbox checks that the
                // enter and custom-price handlers make only when type is 1.
                findViewById<LinearLayout>(R.id.llCheckXiYi).gone()
                findViewById<TextView>(R.id.tvFuHao).visible()
            }
            1 -> {
                sTitle("太极铢")
                map["act"] = "2"

                findViewById<LinearLayout>(R.id.llCheckXiYi).visible()
                findViewById<TextView>(R.id.tvFuHao).gone()
            }
            else -> {
            }
        }

        setupTopUpStyle()
        vm?.getTopUpDetail(map)


        // setupTopUpStyle shows tv_see_detail in mode 0 and commonRightTv in mode 1, so these two
        // listeners open the same log screen from whichever entry point is visible.
        findViewById<TextView>(R.id.tv_see_detail).singleClickListener {
            startLogActivity(this@TopUpActivity,coinBean?.balance, type)
        }
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            startLogActivity(this@TopUpActivity,coinBean?.balance, type)
        }

        // Nothing happens until a coinBean with a non-null agreementUrl has been received.
        findViewById<TextView>(R.id.tvXiYi).singleClickListener {
            coinBean?.agreementUrl?.let {
                goJumpPage(it, "")
            }
        }

        // In mode 1 the agreement checkbox must be ticked first, and in both modes an amount must
        // be selected; only then does it show loading and request a payment context, whose arrival
        // hides the loading.
        findViewById<MyTextView>(R.id.enter).singleClickListener {
            if (type == 1 && !findViewById<CheckBox>(R.id.checkBox).isChecked) {
                ToastUtils.showShort("请先阅读并同意太极铢充值协议")
                return@singleClickListener
            }

            if (currentSelectCoinInnerBean == null) {
                showShortMsg("未选择充值金额")
                return@singleClickListener
            }

            showLoading2()
            getPaymentContext()
        }


        // Runs when the user confirms in the dialog; mode 0 always requests channel pay data with
        // "CZ", while mode 1 either pays from balance or requests "JF" pay data.
        payDialog?.setCallback { favourDto ->

            showLoading2()
            when (type) {
                0 -> {
                    getPayMsg("CZ")
                }
                1 -> {
                    if (payDialog?.payByBalance() == true) {
                        val map = HashMap<String, String>()
                        // doid carries the stored context's order_no, or an empty string if no
                        // context has arrived.
                        map["doid"] = paymentContextBean?.order_no ?: ""
                        map["type"] = "JF"
                        vm?.payBalance(map)//余额支付
                    } else {
                        getPayMsg("JF")
                    }
                }
                else -> {
                }
            }
        }

        // The observer's quickPayResult handler dismisses the dialog and, on true, calls
        // paySuccess(null) directly.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            vm?.getQuickPayResult(it)
        }
    }

    /**
     * Mode 0 sends type "CZ" plus the user id, and mode 1 sends "JF" without it; the amount comes
     * from the selected bean, or is empty if none is selected. The reply reaches the observer as
     * paymentContextBean.
     */
    fun getPaymentContext() {
        MyConstants.PAY_SERVICE_TYPE = ServiceType.RECHARGE.value
        val map = HashMap<String, String>()

        if (type == 0) {
            map["type"] = "CZ"
            map["uid"] = G_UID
        } else {
            map["type"] = "JF"
        }

        map["amount"] = currentSelectCoinInnerBean?.amount ?: ""
        vm?.paymentContext(map)
    }


    /**
     * The parameter named type shadows the activity's type field, so inside this method type means
     * the "CZ" or "JF" string, not the mode number.
     */
    private fun getPayMsg(type: String = "JF") {
        try {
            val map = HashMap<String, String>()

            map["order_no"] = paymentContextBean?.order_no ?: ""
            // The dialog's former pay price is parsed as a BigDecimal, with "0" used if it is
            // null; a value that cannot be parsed throws into the catch below and no request is
            // sent.
            var price = BigDecimal(payDialog?.getFormerPayPrice()?.toString() ?: "0")
            map["channel"] = payDialog?.getChannel() ?: ""

            // Only the fast_pay channel carries the quick-pay token.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }

            map["type"] = type
            map["ztmuid"] = G_UID
            map["ztmtoken"] = G_TOKEN

            var finalPrice = price.toString()
            // JF requests also send the selected bean's amount as sbmid, or "0" if nothing is
            // selected.
            if (type == "JF") {
                map["sbmid"] = (currentSelectCoinInnerBean?.amount ?: "0")
                finalPrice = payDialog?.getPrice().toString()
            }

            val payEntity = PaypalPayBean(
                System.currentTimeMillis().toString().substring(0, 10),
                type, finalPrice
            )
            // Sends the price in hundredths without rounding: a price of 12.5 becomes "1250.0",
            // and 0 becomes "0".
            map["amount"] = price.multiply(100.toBigDecimal()).toString()

            vm?.getPayMsg(map)
        } catch (e: Exception) {

        }
    }

    /**
     * One emission can carry several result fields; each non-null field below is handled in the
     * order written.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // The HPJ result hands its url straight to the dialog.
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            it.paymentContextBean?.let { paymentContextBean ->
                hideLoading2()
                this.paymentContextBean = paymentContextBean
                // The context is stored first so the pay callback can read order_no from it.
                payDialog?.show()
                payDialog?.setPaymentContext(paymentContextBean)
            }

            // A new detail response replaces the stored coinBean, updates the global balance
            // (falling back to "0"), refreshes the header text and then rebuilds the tile grid.
            it.coinBean?.let { coinBean ->
                hideViewLoadSir()

                this.coinBean = coinBean

                val coin_user = coinBean.balance ?: "0"
                G_BALANCE = coin_user
                resetText()

                // Old tiles are cleared so that a repeated response does not append a second set.
                if (findViewById<FlexboxLayout>(R.id.tag_layout).childCount > 0) {
                    findViewById<FlexboxLayout>(R.id.tag_layout).removeAllViews()
                }
                // Three tiles per row with integer division; for example, a 1080 px screen with
                // getDp(64) returning 192 gives (1080 - 192) / 3 = 296 px per tile.
                val w = (getScreenWidth() - getDp(64)) / 3
                val l = coinBean.list
                val bgRes =
                    if (type == 0) R.drawable.item_top_up_ye_bg else R.drawable.item_top_up_jf_bg

                val topTvRes =
                    if (type == 0) R.color.top_up_ye_bottom_tv else R.color.top_up_jf_top_tv

                var bottomTvRes = R.color.top_up_ye_bottom_tv
                if (type != 0) {
                    bottomTvRes = R.color.top_up_jf_bottom_tv
                }

                l?.let { it2 ->
                    it2.forEachIndexed { index, coinInnerBean ->
                        coinInnerBean?.let {
                            // Inflating against tag_layout with attachToRoot false gives the view
                            // Flexbox layout params without attaching it; addView attaches it
                            // below, and the cast after that relies on those params.
                            val itemView = inf.inflate(
                                R.layout.item_top_up,
                                findViewById(R.id.tag_layout),
                                false
                            )

                            val topTv = itemView.findViewById<MyTextView>(R.id.top_tv)
                            val bottomTv = itemView.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)

                            itemView.background = ContextCompat.getDrawable(this, bgRes)
                            topTv.setTextColor(ContextCompat.getColorStateList(this, topTvRes))
                            bottomTv.setTextColor(ContextCompat.getColorStateList(this, bottomTvRes))

                            findViewById<FlexboxLayout>(R.id.tag_layout).addView(
                                itemView
                            )


                            val lp = itemView.layoutParams as FlexboxLayout.LayoutParams
                            lp.width = w
                            itemView.layoutParams = lp

                            // Mode 0 hides the top line and shows only the bold amount, while mode
                            // 1 shows the coin count above the amount.
                            when (type) {
                                0 -> {
                                    topTv.gone()

                                    bottomTv.textSize = 15F
                                    bottomTv.setTypeface(null, Typeface.BOLD)
                                    bottomTv.text = "¥ ${coinInnerBean.amount}"
                                }
                                1 -> {
                                    topTv.text = "${coinInnerBean.coin}太极铢"

                                    bottomTv.setTypeface(null, Typeface.NORMAL)
                                    bottomTv.text = "￥ ${coinInnerBean.amount}"
                                }
                            }

                            // Fresh tiles start unselected, so no tile appears chosen after a
                            // rebuild.
                            if (itemView.isSelected) {
                                itemView.isSelected = false
                            }

                            if (topTv.isSelected) {
                                topTv.isSelected = false
                            }

                            if (bottomTv.isSelected) {
                                bottomTv.isSelected = false
                            }

                            // Every tile in the grid is first cleared, and the clicked one is then
                            // toggled: tapping tile 2 with index -1 selects it and stores index 2,
                            // and tapping it again clears the selection and resets the index to
                            // -1.
                            itemView.setOnClickListener {
                                val flexLayout = findViewById<FlexboxLayout>(R.id.tag_layout)
                                flexLayout?.run {
                                    val count = childCount
                                    if (count > 0) {
                                        for (index in 0 until count) {
                                            val view = getChildAt(index)
                                            view.isSelected = false

                                            view.findViewById<MyTextView>(R.id.top_tv)?.run {
                                                isSelected = false
                                            }

                                            view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.run {
                                                isSelected = false
                                            }
                                        }
                                    }
                                }


                                if (currentSelectIndex == index) {
                                    // Here `it` is the clicked View from the click listener, not
                                    // the bean.
                                    it?.isSelected = false

                                    it?.findViewById<MyTextView>(R.id.top_tv)?.run {
                                        isSelected = false
                                    }

                                    it?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.run {
                                        isSelected = false
                                    }

                                    currentSelectCoinInnerBean = null
                                    currentSelectIndex = -1
                                } else {

                                    it?.isSelected = true

                                    it?.findViewById<MyTextView>(R.id.top_tv)?.run {
                                        isSelected = true
                                    }

                                    it?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.run {
                                        isSelected = true
                                    }


                                    currentSelectCoinInnerBean = coinInnerBean
                                    currentSelectIndex = index

                                    // Choosing a tile resets the custom-amount label and deselects
                                    // it, so only one choice looks selected.
                                    findViewById<MyTextView>(R.id.custom_price).run {
                                        text = "自定义金额"
                                        isSelected = false
                                    }
                                }

                            }
                        }
                    }
                }


                // The custom-amount entry is shown only in mode 0, styled with the same background
                // and text colour resources as that mode's tiles.
                if (type == 0) {
                    findViewById<MyTextView>(R.id.custom_price).visible()
                    findViewById<MyTextView>(R.id.custom_price).background =
                        ContextCompat.getDrawable(this, bgRes)
                    findViewById<MyTextView>(R.id.custom_price).setTextColor(
                        ContextCompat.getColorStateList(this, bottomTvRes)
                    )
                } else {
                    findViewById<MyTextView>(R.id.custom_price).gone()
                }

                // Each detail response sets this listener again, replacing the previous one.
                findViewById<MyTextView>(R.id.custom_price).singleClickListener {
                    if (type == 1 && !findViewById<CheckBox>(R.id.checkBox).isChecked) {
                        ToastUtils.showShort("请先同意太极铢服务协议")
                        return@singleClickListener
                    }

                    val dialog = CustomMoneyDialog()
                    dialog.showInActivity(this)

                    // The block receives the entered amount; it clears every tile's selection and
                    // builds a bean whose amount and coin are both that value.
                    dialog.setBlock {
                        val flexLayout = findViewById<FlexboxLayout>(R.id.tag_layout)
                        flexLayout?.run {
                            val count = childCount
                            if (count > 0) {
                                for (index in 0 until count) {
                                    val view = getChildAt(index)
                                    view.isSelected = false

                                    view.findViewById<MyTextView>(R.id.top_tv)?.run {
                                        isSelected = false
                                    }

                                    view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.run {
                                        isSelected = false
                                    }
                                }
                            }
                        }

                        //自定义
                        val bean = CoinBean().CoinInnerBean()
                        bean.amount = it
                        bean.coin = it

                        currentSelectCoinInnerBean = bean

                        findViewById<MyTextView>(R.id.custom_price).run {
                            text = "自定义金额" + "(${it})"
                            isSelected = true
                        }

                        // After a custom amount the payment context is requested straight away,
                        // without pressing enter and without showLoading2.
                        MyConstants.PAY_SERVICE_TYPE = ServiceType.RECHARGE.value
                        getPaymentContext()
                    }
                }

                // The banner list comes from the same response.
                setBanner(coinBean.banner)
            }

            // A successful balance payment builds its own PaySuccess with platform "YE" and goes
            // through the same paySuccess path as a bus event.
            it.payBalanceSuccess?.let { isSuccess ->
                hideLoading2()
                if (isSuccess) {
                    val success = PaySuccess()
                    success.platform = "YE"
                    paySuccess(success)
                }
            }

            it.payResultDataVoNew?.let { payResult ->
                hideLoading2()
                try {
                    // An exception thrown inside the dialog while starting payment is reported to
                    // the user as a failure message instead of escaping the observer.
                    payDialog?.payNew(payResult)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.payResultDataVo?.let { payResult ->
                hideLoading2()
                try {
                    payDialog?.pay(payResult)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.fastPayResultDataVo?.let { payResult ->
                hideLoading2()
                payDialog?.fastPay(payResult)
            }

            // The dialog is dismissed whatever the result; only true counts as success.
            it.quickPayResult?.let { quickPayResult ->
                hideLoading2()
                payDialog?.dismiss()
                if (quickPayResult) {
                    paySuccess(null)
                }
            }
        })

    }

    /**
     * Opts into the base class's event bus hook; paySuccess is the subscriber method in this
     * class.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread both for posted PaySuccess events and for direct calls from the
     * observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        // It does nothing if the activity is no longer alive, or if the app's payPageSign is not
        // "PAY_TOP_UP", which onResume sets so that success events claimed by another pay page are
        // ignored here.
        if (!ActivityUtils.isActivityAlive(this)) return
        if (appInstance()?.payPageSign != "PAY_TOP_UP") return

        // Navigation waits for the message callback, but the dialog is dismissed straight away.
        showShortMsg("支付成功", this) {
            if (returnPrePage)
                ActivityUtils.finishActivity(this@TopUpActivity)
            else
                finish2MainActivity()
        }
        payDialog?.dismiss()
    }

    /**
     * Depends on type being set already; mode 0 and mode 1 differ in header image, visible detail
     * entry point, label text, text colours and enter button background.
     */
    private fun setupTopUpStyle() {
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.vLineBar).gone()

        when (type) {
            0 -> {
                findViewById<MyImageView>(R.id.iv_header_bg).setImageResource(R.mipmap.ye_bg)
                findViewById<MyImageView>(R.id.iv_wallet).visible()
                findViewById<TextView>(R.id.tv_see_detail).visible()
                findViewById<MyTextView>(R.id.commonRightTv)?.gone()

                findViewById<MyTextView>(R.id.l_tv).text = "我的余额"
                findViewById<MyTextView>(R.id.l_tv).setTextColor(Color.parseColor("#74401B"))
                findViewById<MyTextView>(R.id.r_tv).setTextColor(Color.parseColor("#74401B"))
                findViewById<TextView>(R.id.tvFuHao).setTextColor(Color.parseColor("#74401B"))
                findViewById<MyTextView>(R.id.commonTitle).setTextColor(Color.parseColor("#74401B"))
                findViewById<MyTextView>(R.id.enter).setBackgroundResource(R.drawable.shape_top_up_ye_btn)
            }
            1 -> {
                findViewById<MyImageView>(R.id.iv_header_bg).setImageResource(R.mipmap.tjz_bg)
                findViewById<MyImageView>(R.id.iv_wallet).gone()
                findViewById<TextView>(R.id.tv_see_detail).gone()
                findViewById<MyTextView>(R.id.commonRightTv)?.visible()
                findViewById<MyTextView>(R.id.commonRightTv)?.text = "明细"
                findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(Color.parseColor("#333333"))
                findViewById<MyTextView>(R.id.commonRightTv)?.compoundDrawablePadding =
                    getDp(4)
                findViewById<MyTextView>(R.id.commonRightTv)?.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.tjz_mx, 0, 0, 0
                )

                findViewById<MyTextView>(R.id.l_tv).text = "我的太极铢"
                findViewById<MyTextView>(R.id.l_tv).setTextColor(Color.WHITE)
                findViewById<MyTextView>(R.id.r_tv).setTextColor(Color.WHITE)
                findViewById<MyTextView>(R.id.commonTitle).setTextColor(Color.parseColor("#333333"))
                findViewById<MyTextView>(R.id.enter).setBackgroundResource(R.drawable.shape_top_up_jf_btn)
            }
        }
    }

    /**
     * The right-hand text shows the balance in mode 0 and the coin count in mode 1, both taken
     * from the stored coinBean; nothing happens before it arrives.
     */
    private fun resetText() {
        coinBean?.let {
            when (type) {
                0 -> {
                    val coin_user = it.balance

                    findViewById<MyTextView>(R.id.l_tv).text = "我的余额"
                    findViewById<MyTextView>(R.id.r_tv).text = coin_user.toString()
                }
                1 -> {

                    findViewById<MyTextView>(R.id.l_tv).text = "我的太极铢"
                    findViewById<MyTextView>(R.id.r_tv).text = it.coin.toString()
                }
                else -> {
                }
            }
        }

    }

    /**
     * A null or empty list hides the banner; otherwise it is resized and filled, and it turns
     * automatically only when there are at least two items.
     */
    private fun setBanner(bannerList: ArrayList<SystemInfoBean.BannerBean>?) {
        if (bannerList.isNullOrEmpty()) {
            findViewById<Banner>(R.id.banner).gone()
            return
        } else {
            findViewById<Banner>(R.id.banner).visible()
            val banner = findViewById<Banner>(R.id.banner)
            resetBannerImageWh(banner)

            findViewById<Banner>(R.id.banner).setAdapter(bannerAdapter)

            bannerAdapter.setData(bannerList)
            // Tapping an item opens its Url, and items without a Url do nothing.
            bannerAdapter.setOnBannerItemClickListener { view, t ->
                t?.let {
                    it.Url?.let { url ->
                        goNextPage(url)
                    }
                }
            }
            if (bannerList.size > 1) {
                findViewById<Banner>(R.id.banner).startTurning()
            }
        }
    }

    /**
     * Height is the margined width divided by 3.261 and truncated: with a 1080 px screen and
     * getDp(15) returning 45, w = 990 and h = 303.
     */
    private fun resetBannerImageWh(banner: Banner) {

        val margin = getDp(15)
        val w = getScreenWidth() - 2 * margin
        val h = w / 3.261

        val lp = banner.layoutParams
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = h.toInt()
        banner.layoutParams = lp

        banner.setPageMargin(margin)
    }

    /**
     * Turning is stopped before the base class teardown.
     */
    override fun onDestroy() {
        findViewById<Banner>(R.id.banner).stopTurning()

        super.onDestroy()
    }

    override fun fetchData() {
    }

    /**
     * Marks this page as the current pay page for paySuccess and clears any loading indicator left
     * from a pay step when the screen comes back.
     */
    override fun onResume() {
        super.onResume()

        appInstance()?.payPageSign = "PAY_TOP_UP"
        hideLoading2()
    }
}
