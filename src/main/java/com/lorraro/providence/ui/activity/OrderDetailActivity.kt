/*
 * Shows one order's detail screen and drives payment for it. It loads the order by its DOID and
 * fills the customer, teacher, review and price sections from the returned bean, then rebuilds the
 * bottom buttons and the "more" menu. Replies from OrderViewModel and One2oneViewModel reach the
 * observers set up in initObserver, and onResume calls refresh so the screen reloads each time it
 * comes back to the front. Payment uses one shared NewPayDialog: startOrderPayment asks for a
 * payment context, the reply opens the dialog, and createDDOrder's reply goes either to balance
 * payment or to getPayMsgForOrder. Success arrives in paySuccess, which acts only for the app-wide
 * payPageSign values this screen sets, and syncLocalOrderNo keeps doid, pendingPayOrderDoid and
 * the bean's DOID equal whenever the server returns a new order number.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.flexbox.FlexboxLayout
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.DateUtilsNew
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyScrollView
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单详情
 */
class OrderDetailActivity : BaseVmActivity<OrderViewModel>() {

    /**
     * Its liveData is observed in initViews only for systemInfoBean; each arrival stores the share
     * config in system and opens the share dialog.
     */
    private val viewModel = MainViewModel()

    /**
     * Stays null until MainViewModel delivers system info, so the share dialog and the DPID "20"
     * share button read null values before then.
     */
    private var system: SystemInfoBean? = null
    override fun createVm(): OrderViewModel = OrderViewModel()
    internal val one2oneViewModel = One2oneViewModel()

    /**
     * Set from the "DOID" intent extra, with "" when that extra is missing, and replaced by
     * syncLocalOrderNo when the server returns a new order number.
     */
    internal var doid: String? = null
    /**
     * The order number used by the current payment attempt: set in startOrderPayment and
     * overwritten by syncLocalOrderNo.
     */
    private var pendingPayOrderDoid: String? = null
    /**
     * The last order loaded by refresh; while it is null, startOrderPayment returns early and
     * createDDOrder does nothing.
     */
    internal var orderDetailBean: OrderDetailBean? = null
    /**
     * Holds the renewal order from the delay-chat flow; getDelayChatPayMsg reads its DRID and
     * payType through toString, so a null bean sends the text "null".
     */
    var o2oBean : One2oneCreateRenewOrderBean? = null

    /**
     * These ids are stored in the menu's ItemBean entries and passed on to the item listener when
     * the user picks an entry.
     */
    internal val DELETE_ORDER = 111
    internal val CANCEL_ORDER = 222
    internal val HISTORY_ORDER = 333
    private var rotateAnimation: ObjectAnimator? = null

    /**
     * The scroll distance over which status_layout's top margin moves from MAX_MARGIN_TOP down to
     * MAX_MARGIN_BOTTOM.
     */
    internal val MAX_DISTANCE = 100.dp.toFloat()
    internal val MAX_MARGIN_TOP = 50.dp
    internal val MAX_MARGIN_BOTTOM = 21.dp

    /**
     * Created lazily on first access, which happens in initViews; the same instance serves both
     * order payment and delay-chat payment.
     */
    internal val payDialog: NewPayDialog? by lazy { NewPayDialog.getInstance(this) }

    /**
     * The dialog is shown before setShareData runs, and each field is null when system or its
     * AppShareInfo has not loaded.
     */
    private fun showShareDialog() {
        val mShareDialog = ShareDialog.getInstance(this)
        mShareDialog.shareListener { }
        mShareDialog.show()
        val appShareInfo = system?.AppShareInfo
        val shareTitle = appShareInfo?.ShareTitle
        val shareDesc = appShareInfo?.ShareDesc
        val shareURL = appShareInfo?.ShareURL
        val shareImage = appShareInfo?.ShareImage
        mShareDialog.setShareData(shareTitle, shareDesc, null, shareURL, shareImage)
    }

    /**
     * Cleared and refilled on each order-detail reply; the more_btn click passes the current
     * contents to ItemSelectDialog.
     */
    internal val moreList = arrayListOf<ItemBean>()

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    override fun initViews() {
        // A missing extra becomes "", so refresh then sends an empty doid.
        doid = intent.getStringExtra("DOID") ?: ""

        // 立即咨询
        val button = findViewById<MyTextView>(R.id.zs_button)
        // Acts only for a signed-in account: opens this order's chat.
        button.singleClickListener { if (isLogin()) OrderDetailActivityConsultClick(this)(it) }

        // On each scroll change, the top button shows or hides and status_layout's top margin
        // shrinks as the page scrolls.
        val scrollView = findViewById<MyScrollView>(R.id.scrollView)
        scrollView.setScrollYListener {
            // 200 is compared with the raw scroll value, while the margin math below uses
            // MAX_DISTANCE.
            if (it > 200) {
                findViewById<MyImageView>(R.id.top).visible()
            } else {
                findViewById<MyImageView>(R.id.top).gone()
            }
            // Clamps the scroll to MAX_DISTANCE, so scrolling further keeps the margin at
            // MAX_MARGIN_BOTTOM.
            val rateY = if (it > MAX_DISTANCE) {
                MAX_DISTANCE
            } else {
                it.toFloat()
            }
            // Linear interpolation: halfway through MAX_DISTANCE gives 50 − 0.5 × (50 − 21) = 35.5
            // dp, which toInt truncates when the margin is applied.
            val marginTop = MAX_MARGIN_TOP - (rateY / MAX_DISTANCE) * (MAX_MARGIN_TOP - MAX_MARGIN_BOTTOM)
            // The cast assumes status_layout sits directly in a ConstraintLayout; the layout
            // params are assigned again so the new margin is applied.
            findViewById<MyLinearLayout>(R.id.status_layout).let { statusLayout ->
                (statusLayout.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.setMargins(15.dp, marginTop.toInt(), 0, 0)
                    statusLayout.layoutParams = params
                }
            }
        }

        // 菜单
        findViewById<MyFrameLayout>(R.id.more_btn).let {
            it.singleClickListener {
                // getInstance may return null, in which case the click does nothing.
                ItemSelectDialog.getInstance(this)?.apply {
                    show()
                    setItems(moreList, OrderDetailActivityMoreMenuItemListener(this@OrderDetailActivity))
                }
            }
        }

        // 师傅头像
        if (!IS_MASTER) {
            // Only non-master accounts get the teacher-card click and the xiaoji block.
            findViewById<ConstraintLayout>(R.id.master_layout_main).singleClickListener(block = OrderDetailActivityMasterLayoutClick(this))
            findViewById<FlexboxLayout>(R.id.xiaoji).visible()
        } else {
            findViewById<FlexboxLayout>(R.id.xiaoji).gone()
        }

        // close_hb triggers a click on hb_layout, so both ways of closing run the same hide path.
        findViewById<MyFrameLayout>(R.id.hb_layout).setOnClickListener { showHb(false) }
        findViewById<View>(R.id.close_hb).setOnClickListener { findViewById<MyFrameLayout>(R.id.hb_layout).performClick() }
        findViewById<MyImageView>(R.id.hb_icon).setOnClickListener { showHb(true) }

        // hideLoading2 runs on every emission, but the share dialog opens only when systemInfoBean
        // is present.
        viewModel.liveData.observe(this) {
            hideLoading2()
            if (null != it.systemInfoBean) {
                system = it.systemInfoBean
                showShareDialog()
            }
        }

        // Clicks on the dd_hb_bg image inside hb_layout go to the appreciate-teacher handler
        // instead of closing the layer.
        val hbBg = findViewById<RatioImageView>(R.id.hb_bg)
        hbBg.loadNormal(R.mipmap.dd_hb_bg)
        hbBg.singleClickListener(block = OrderDetailActivityAppreciateMasterClick(this))

        // The pay dialog's callbacks are registered once here and reused for every payment attempt
        // on this screen.
        payDialog?.setCallback(OrderDetailActivityPayDialogCallback(this))
        payDialog?.setQuickPayCheckListener(OrderDetailActivityQuickPayCheckListener(this))
    }

    private fun showHb(show: Boolean) {
        if (show) {
            findViewById<MyFrameLayout>(R.id.hb_layout).visible()
        } else {
            findViewById<MyFrameLayout>(R.id.hb_layout).gone()
        }
    }

    /**
     * Reloads the order on each resume, so a return from payment, review or chat screens shows
     * fresh data, and then clears the global goods-pay source fields.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        MyConstants.GOODS_PAY_SOURCE = ""
        MyConstants.GOODS_PAY_SOURCE_DOID = ""
    }

    /**
     * Cancels the infinite rotation so it does not keep animating the icon after the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotateAnimation?.cancel()
        rotateAnimation = null
    }

    /**
     * Sends the doid, or "" when it is null; the reply arrives as orderDetailBean in initObserver.
     */
    fun refresh() {
        val map = hashMapOf<String, String>()
        map["doid"] = doid ?: ""
        vm?.getOrderDetail(map)
    }

    override fun initObserver() {
        super.initObserver()
        // Each emission is checked field by field in this order, so one emission can trigger
        // several of the branches below.
        vm?.liveData?.observe(this, {
            it.payResultDataHpj?.let { bean ->
                hideLoading2()
                // Throws when the reply carries no url.
                payDialog?.payHpj(bean.url!!)
            }
            // 创建订单返回，去支付
            it.ddCreateOrderBean?.let { bean ->
                hideLoading2()
                // The order number is synced before the payment request, so later requests and the
                // order_id text use the new number.
                val newDoid = bean.doid
                newDoid?.let { finalDoid -> syncLocalOrderNo(finalDoid) }
                // Without a dialog this counts as non-balance payment and goes to
                // getPayMsgForOrder.
                val quickPay = payDialog?.payByBalance() ?: false
                if (quickPay) {
                    newDoid?.let { finalDoid -> goBalancePayForOrder(finalDoid) }
                } else {
                    newDoid?.let {
                        getPayMsgForOrder(it)
                    }
                }
                // The dialog closes once the request is sent; results come back through the
                // one2oneViewModel observer.
                payDialog?.dismiss()
            }

            // 再次支付
            it.paymentContextBean?.let { bean ->
                bean.order_no?.let { finalOrderNo ->
                    syncLocalOrderNo(finalOrderNo)
                }
                // Marks the payment as a consult service before the dialog opens with the server's
                // payment context.
                MyConstants.PAY_SERVICE_TYPE = ServiceType.CONSULT.value
                payDialog?.show()
                payDialog?.setPaymentContext(bean)

            }

            // Each refresh repaints every section from this bean and rebuilds the buttons and
            // menu, so no state is kept from the last load.
            it?.orderDetailBean?.let { bean ->
                orderDetailBean = bean
                var userPrice: String = ""
                var planPrice: String

                // Read once so that the teacher section and the service-project block follow the
                // same audit state.
                val tempNeedAudit = needAudit()

                // 退款提醒
                if (!TextUtils.isEmpty(bean.remindRefund)) {
                    findViewById<MyTextView>(R.id.alert_top)?.visible()
                    findViewById<MyTextView>(R.id.alert_top)?.text = "${bean.remindRefund}"
                }

                // 状态
                if (bean.status == "0") {
                    findViewById<MyImageView>(R.id.hb_icon).gone()
                } else {
                    // The animator is built only once and reused across refreshes; status "0"
                    // hides the icon but leaves an already running animator alone.
                    if (rotateAnimation == null) {
                        try {
                            // Eight keyframes give seven equal steps of about 214 ms in each 1.5 s
                            // cycle; the last two steps hold at 0, so the icon pauses between
                            // shakes.
                            rotateAnimation = ObjectAnimator.ofFloat(
                                findViewById<MyImageView>(R.id.hb_icon), "rotation",
                                0f, 15f, -15f, 15f, -15f, 0f,
                                0f, 0f)
                            rotateAnimation?.duration = 1500
                            rotateAnimation?.repeatCount = ObjectAnimator.INFINITE
                            rotateAnimation?.interpolator = LinearInterpolator()
                        } catch (e: Exception) {
                        }
                    }
                    if (rotateAnimation?.isRunning == false) {
                        rotateAnimation?.start()
                    }
                }
                // A fixed MUID value shows "派单中" instead of the server status text and switches
                // the teacher card to an assistant style with the rating, level and tags hidden.
                findViewById<MyTextView>(R.id.status_text).text = "订单${if (bean.MUID == "ZTM5C18D2BA965F7") "派单中" else bean.statusText}"
                if (bean.MUID == "ZTM5C18D2BA965F7") {
                    findViewById<MyTextView>(R.id.mesterInfo).text = "派单助手"
                    findViewById<MyTextView>(R.id.zs_button).text = "去咨询"
                    // Sets a new click on zs_button that opens ZtmAiActivity with no login check.
                    findViewById<MyTextView>(R.id.zs_button).singleClickListener {
                        ActivityUtils.startActivity(
                            Intent(
                                this@OrderDetailActivity, ZtmAiActivity::class.java
                            )
                        )
                    }
                    findViewById<BaseRatingBar>(R.id.rating).gone()
                    findViewById<MyTextView>(R.id.score).gone()
                    findViewById<MyTextView>(R.id.level).gone()
                    findViewById<MyLinearLayout>(R.id.temp_layout).gone()
                    findViewById<View>(R.id.line).gone()
                    findViewById<FlexboxLayout>(R.id.tag_layout).gone()
                }
                // The corner badge shows for status 0 to 3; for DPID "20" it shows only at status
                // "0".
                if (bean.status == "0" || bean.status == "1" || bean.status == "2" || bean.status == "3") {
                    findViewById<MyImageView>(R.id.temp_jiao).visible()
                    // This nested check hides the badge again for DPID "20" with status 1, 2 or 3.
                    if (bean.DPID == "20" && (bean.status == "1" || bean.status == "2" || bean.status == "3")) {
                        findViewById<MyImageView>(R.id.temp_jiao).gone()
                    }
                } else {
                    findViewById<MyImageView>(R.id.temp_jiao).gone()
                }
                // The click block gets the current bean, so it is rebound on each refresh.
                findViewById<MyLinearLayout>(R.id.status_layout).singleClickListener(block = OrderDetailActivityStatusLayoutClick(bean, this@OrderDetailActivity))
                findViewById<MyTextView>(R.id.nickName).text = bean.nickName?:""
                findViewById<MyTextView>(R.id.description).text = bean.rankName?:""
                findViewById<MyImageView>(R.id.user_photo).loadAvatar(bean.photoURL?.fullImageUrl())
                // Any other sex value leaves the text from the layout or an earlier load.
                if (bean.sex == "1") {
                    findViewById<MyTextView>(R.id.sex).text = "男"
                } else if (bean.sex == "2") {
                    findViewById<MyTextView>(R.id.sex).text = "女"
                }
                findViewById<MyTextView>(R.id.address).text = bean.birth_Address ?:""
                findViewById<MyTextView>(R.id.birthday).text = "${bean.birthday} ${bean.lunarBirthday}"
                findViewById<MyTextView>(R.id.content).text = bean.content ?: ""
                // masterInfo may be null; each field below falls back to an empty string or a
                // default.
                bean.masterInfo.let {
                    findViewById<MyTextView>(R.id.name).text = it?.byName ?: ""
                    findViewById<MyTextView>(R.id.level)?.text = it?.rankName ?: ""
                    if (!TextUtils.isEmpty(it?.rankName) && bean.MUID != "ZTM5C18D2BA965F7") findViewById<MyTextView>(R.id.level)?.visible() else findViewById<MyTextView>(
                        R.id.level
                    )?.gone()
                    findViewById<MyImageView>(R.id.avatar).loadRound(it?.photoURL?.fullImageUrl())
                    // A missing or non-numeric MScore gives 5 stars, and the score text shows
                    // "5.00".
                    findViewById<BaseRatingBar>(R.id.rating).rating = it?.MScore?.toFloatOrNull()?:5f
                    findViewById<MyTextView>(R.id.score).text = it?.MScore ?: "5.00"
                    // Old tags are removed first so that repeated refreshes do not stack
                    // duplicates.
                    if (findViewById<FlexboxLayout>(R.id.tag_layout).childCount > 0) {
                        findViewById<FlexboxLayout>(R.id.tag_layout).removeAllViews()
                    }
                    // "a|b" makes two tags; an empty title still makes one empty tag, and a null
                    // title makes none.
                    it?.title?.split("|")?.forEach { tag ->
                        createTag(findViewById<FlexboxLayout>(R.id.tag_layout), tag)
                    }

                    findViewById<MyTextView>(R.id.master_content).text = it?.resume ?: ""
                    findViewById<MyTextView>(R.id.gz)?.text = "${it?.fansNum}粉丝"
                    findViewById<MyTextView>(R.id.dd)?.text = "${it?.torder}单"

                    findViewById<MyTextView>(R.id.hfsj)?.text = it?.featured
                }
                // The review shows only when it has content and the order status is "2" or "3".
                if (bean.review == null || bean.review?.content == null || !(bean.status == "3" || bean.status == "2")) {
                    findViewById<MyLinearLayout>(R.id.review_layout).gone()
                } else {
                    bean.review?.let { review ->
                        findViewById<MyLinearLayout>(R.id.review_layout).visible()
                        // The reply link appears only when replyBtnText is non-empty and DPID is
                        // not "20"; LinkMovementMethod is what lets the span receive taps.
                        if (!TextUtils.isEmpty(review.replyBtnText) && bean.DPID != "20") {
                            findViewById<MyTextView>(R.id.user_review).movementMethod =
                                LinkMovementMethod.getInstance()
                            val text = "${review?.content} ${review?.replyBtnText}"
                            val spannableString = SpannableString(text)
                            val clickableSpan = OrderDetailActivityReviewReplySpan(this@OrderDetailActivity)
                            // The span covers the trailing button text: content "Good" with
                            // replyBtnText "Reply" gives "Good Reply" (10 chars) and a span from 5
                            // to 10.
                            spannableString.setSpan(
                                clickableSpan,
                                text.length - (review?.replyBtnText?.length ?: 0),
                                text.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            findViewById<MyTextView>(R.id.user_review).text = spannableString
                        } else {
                            findViewById<MyTextView>(R.id.user_review).text = review?.content
                        }
                        // The teacher reply block and its click show only when reply text exists.
                        if (review.reply.isNullOrEmpty()) {
                            findViewById<MyFrameLayout>(R.id.master_reply).gone()
                        } else {
                            findViewById<MyFrameLayout>(R.id.master_reply).visible()
                            findViewById<MyFrameLayout>(R.id.master_reply).singleClickListener(block = OrderDetailActivityMasterReplyClick(this@OrderDetailActivity))
                            findViewById<MyTextView>(R.id.master_reply_tv).text =
                                "老师回复：${review.reply}"
                        }
                    }
                }
                findViewById<TextView>(R.id.order_id).text = bean.DOID ?: ""
                findViewById<TextView>(R.id.time).text = bean.createTime ?: ""
                findViewById<TextView>(R.id.project).text = bean.DPName
                findViewById<TextView>(R.id.amount).text = "¥${bean.amount?.addZero()}"
                // planPrice is the plan amount as a float string, such as "20" → "20.0", or ""
                // when it is missing or not numeric.
                val planDecimal = bean.planAmount?.toBigDecimalOrNull()
                planPrice = planDecimal?.let {
                    "${it.toFloat()}"
                } ?: ""
                findViewById<TextView>(R.id.price).text = "${bean.amount}"
                // The discount row shows only for a plan amount above 0; otherwise price keeps the
                // raw amount.
                if (!TextUtils.isEmpty(planPrice) && (planPrice.toFloatOrNull()
                        ?: 0f) > 0) {
                    findViewById<TextView>(R.id.yh_temp).visible()
                    findViewById<TextView>(R.id.yh_price).visible()
                    findViewById<TextView>(R.id.yh_price).text = " ¥" + planPrice
                    // amount "99" minus plan 20 shows "79.0"; a zero difference or an unparsable
                    // amount gives "", so price keeps the raw amount.
                    userPrice = bean.amount?.toBigDecimalOrNull()?.let {
                        // return@let leaves only this let with "", which covers a null plan
                        // decimal.
                        val yhPrice = it.subtract(planDecimal ?: return@let "").toFloat()
                        if (yhPrice == 0f) "" else "${yhPrice}"
                    } ?: ""
                    if (userPrice.isNotEmpty()) {
                        findViewById<TextView>(R.id.price).text = userPrice
                    }
                } else {
                    findViewById<TextView>(R.id.yh_temp).gone()
                    findViewById<TextView>(R.id.yh_price).gone()
                }

                // Buttons from an earlier load are removed before the new ones are built.
                if (findViewById<MyLinearLayout>(R.id.bottom_all_layout).childCount > 0) {
                    findViewById<MyLinearLayout>(R.id.bottom_all_layout).removeAllViews()
                }

                // Buttons are added in this order; createButton gives only the first one no top
                // margin.
                bean.buttonStatus?.let { ddButton ->
                    if (ddButton.isShowPay == "1") {
                        createButton("立即支付", R.drawable.order_detail_button_pay_bg) {
                            if (isLogin()) OrderDetailActivityPayButtonClick(this@OrderDetailActivity)()
                        }
                    }
                    if (ddButton.isShowDelayedChat == "1") {
                        createButton("申请延时沟通", R.drawable.order_detail_button_pay_bg, OrderDetailActivityDelayChatButtonClick(this@OrderDetailActivity, bean))
                    }
                    // 在线沟通
                    if (ddButton.isShowChat == "1" && bean.DPID != "35") {
                        createButton("立即在线沟通", R.drawable.order_detail_button_red_bg, OrderDetailActivityChatButtonClick(this@OrderDetailActivity))
                    }

                    if (ddButton.isShowViewChat == "1") {
                        createButton("查看聊天记录", R.drawable.order_detail_button_history_bg) { goHistory() }
                    }

                    if (ddButton.isShowReivew == "1") {
                        createButton("立即评价/晒单", R.drawable.order_detail_button_reply_bg, OrderDetailActivityReviewButtonClick(bean, this@OrderDetailActivity))
                    }
                    if (ddButton.isShowShare == "1") {
                        createButton(
                            "我要晒单（有机会获得5-10元）",
                            R.drawable.order_detail_button_share_bg
                        ) {
                            // For DPID "20", the share button opens the incentive web page, whose
                            // URL is null until system info loads, in place of the share-order
                            // flow.
                            if (bean.DPID == "20") {
                                ActivityUtils.startActivity(
                                    Intent(this, MyWebViewActivity::class.java)
                                        .putExtra(
                                            "URL",
                                            system?.appConfig?.webSiteInfo?.gamificationURL
                                        )
                                        .putExtra("web_title", "激励服务介绍"))
                                return@createButton
                            }
                            OrderDetailActivityPublishShareOrderAction(this@OrderDetailActivity)()
                        }
                    }

                    if (ddButton.isShowReport == "1") {
                        createButton("备注订单", R.drawable.order_detail_button_mark_bg, OrderDetailActivityRemarkButtonClick(bean, this@OrderDetailActivity))
                    }

                }

                // 按钮组为空、去掉按钮组的背景
                if (findViewById<MyLinearLayout>(R.id.bottom_all_layout).childCount == 0) {
                    findViewById<MyLinearLayout>(R.id.bottom_all_layout).gone()
                    findViewById<FlexboxLayout>(R.id.xiaoji).setPadding(0, 0, 0, 10.dp)
                } else {
                    findViewById<MyLinearLayout>(R.id.bottom_all_layout).visible()
                    findViewById<FlexboxLayout>(R.id.xiaoji).setPadding(0, 0, 0, 0)
                }

                // The teacher section shows only to non-master accounts when no audit is pending.
                if (!IS_MASTER && !tempNeedAudit) {
                    findViewById<MyFrameLayout>(R.id.master_layout_top).visible()
                    findViewById<ConstraintLayout>(R.id.master_layout_main).visible()
                } else {
                    findViewById<MyFrameLayout>(R.id.master_layout_top).gone()
                    findViewById<ConstraintLayout>(R.id.master_layout_main).gone()
                }

                // 需审核时隐藏服务项目
                if (tempNeedAudit == true) {
                    findViewById<MyFrameLayout>(R.id.order_service_project)?.gone()
                }
                // Menu entries follow the server flags, each tagged with one of the three ids
                // above.
                if (moreList.size > 0) moreList.clear()
                if (bean.buttonStatus?.isShowDelete == "1") {
                    moreList.add(
                        ItemBean(
                            "删除订单", DELETE_ORDER))
                }
                if (bean.buttonStatus?.isShowCancel == "1") {
                    moreList.add(
                        ItemBean(
                            "更换老师", CANCEL_ORDER))
                }
                if (bean.buttonStatus?.isShowHistoryChat == "1") {
                    moreList.add(
                        ItemBean(
                            "查看聊天记录", HISTORY_ORDER))
                }
                // The more button hides when no entry applies, so an empty menu is never offered.
                if (moreList.size == 0) {
                    findViewById<MyFrameLayout>(R.id.more_btn).gone()
                } else {
                    findViewById<MyFrameLayout>(R.id.more_btn).visible()
                }
            }
            // On a successful delete, a sticky event tagged "OrderDetail" is posted before this
            // screen finishes, so a screen created later can still receive it.
            it?.deleteBean?.let {
                if (it.success == true) {
                    it.type = "OrderDetail"
                    EventBus.getDefault().postSticky(it)
                    ActivityUtils.finishActivity(this, true)
                }
            }
            // After a cancel, both the order list and this order are reloaded.
            it?.orderCancelSuccess?.let {
                if (it) {
                    showShortMsg("取消成功")
                    refreshOrderList()
                    refresh()
                }
            }
            // Every after-sale reply triggers a reload; only a user account with errcode "200"
            // also sends a chat message to the teacher.
            it?.postOrderAftersaleStatus?.let { aftersaleBean ->
                refresh()
                if (IS_USER) {
                    if (aftersaleBean.errcode == "200") {
                        // The receiver is the order's MUID in lower case; the attributes carry
                        // messageType "15", the sender's profile and this order's doid.
                        val message = EMMessage.createTextSendMessage("发送了延时沟通申请", orderDetailBean?.MUID?.lowercase())
                        message.chatType = EMMessage.ChatType.Chat
                        message.setAttribute("messageType", "15")
                        message.setAttribute("nickname", G_NICKNAME)
                        message.setAttribute("avatar_url", G_AVATAR)
                        message.setAttribute("orderID", doid)
                        message.setAttribute("user_type", G_UTYPE)
                        message.setAttribute("uType", G_UTYPE)
                        EMClient.getInstance().chatManager().sendMessage(message)
                    }
                }
            }
        })

        one2oneViewModel.liveData.observe(this@OrderDetailActivity) {
            // Reply to createVoiceChatOrderRenewals from the delay-chat dialog. freeCode "40800"
            // skips the pay dialog and goes straight to paySuccess with no event.
            it.one2oneCreateRenewOrderBean?.let { bean ->
                if (bean.freeCode == "40800") {
                    // 免费
                    paySuccess(null)
                } else {
                    // Stored so that getDelayChatPayMsg can read DRID and payType when the user
                    // confirms payment.
                    o2oBean = bean
                    // Updates the global balance the pay dialog works with, defaulting to "0".
                    G_BALANCE = bean.balance ?: "0"
                    MyConstants.PAY_SERVICE_TYPE = "订单详情"
                    // This sign lets paySuccess accept the later success for the delay-chat
                    // purchase.
                    appInstance()?.payPageSign = "PAY_QUICK_DELAY_CHAT"
                    payDialog?.show()
                    payDialog?.setPrice(bean.amount)
                }
            }
            // Only a true flag counts; it builds a PaySuccess with platform "YE" and calls the
            // handler directly instead of waiting for an event.
            it.payBalanceSuccess?.takeIf { success -> success }?.let {
                val paySuccess = PaySuccess()
                paySuccess.platform = "YE"
                paySuccess(paySuccess)
            }
            // A failure inside the dialog's payment call shows "支付失败" and does not crash the
            // observer.
            it.payResultDataVoNew?.let { bean ->
                hideLoading2()
                try {
                    payDialog?.payNew(bean)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.payResultDataVo?.let { bean ->
                try {
                    payDialog?.pay(bean)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.let { bean ->
                hideLoading2()
                payDialog?.fastPay(bean)
            }
            // The dialog closes for either result, but only a true result runs paySuccess.
            it.quickPayResult?.let { bean ->
                hideLoading2()
                payDialog?.dismiss()
                if (bean) paySuccess(null)
            }
        }
    }

    /**
     * Called both by EventBus on the main thread and directly by the observers above, with a null
     * event for free and quick payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        // Only the "PAY_ORDER" and "PAY_QUICK_DELAY_CHAT" signs act; a success for any other page
        // is ignored here.
        when (appInstance()?.payPageSign) {
            "PAY_ORDER",
            "PAY_QUICK_DELAY_CHAT" -> {
                showShortMsg("支付成功", this) {
                    if (IS_USER) {
                        // An anonymous order in status "2" switches the sign and opens
                        // AddOrderActivity with the teacher id and the whole bean, skipping the
                        // refresh.
                        if (orderDetailBean?.anonymous == "1" && orderDetailBean?.status == "2") {
                            appInstance()?.payPageSign = AppContract.PAY_ORDER_ANONYMOUS_REVIEW
                            ActivityUtils.startActivity(
                                Intent(
                                    this@OrderDetailActivity,
                                    AddOrderActivity::class.java
                                ).apply {
                                    putExtra(
                                        "MUID",
                                        orderDetailBean?.MUID
                                    )
                                    putExtra("goodsBean", orderDetailBean)
                                })
                            return@showShortMsg
                        }
                        // Other user payments reload the order so the new status and buttons show.
                        refresh()
                    } else {
                        // Non-user accounts go to the dispatch screen with this order's id and
                        // audit price text, and OrderProgressActivity is closed.
                        ActivityUtils.startActivity(
                            Intent(
                                this@OrderDetailActivity,
                                OrderMasterTurnToDispatchActivity::class.java
                            ).apply {
                                putExtra("orderInfo", orderDetailBean?.DOID)
                                putExtra(
                                    "standardPriceDesc",
                                    orderDetailBean?.reviewAuditResultAmountDesc
                                )
                            }
                        )
                        ActivityUtils.finishActivity(OrderProgressActivity::class.java)
                    }
                }

            }
        }
    }

    /**
     * Sets the "PAY_ORDER" sign before the request, so that paySuccess accepts the later result;
     * the reply comes back as paymentContextBean.
     */
    internal fun startOrderPayment() {
        val bean = orderDetailBean ?: return
        appInstance()?.payPageSign = "PAY_ORDER"
        // Uses the screen's doid unless it is null or empty, and then the bean's DOID.
        pendingPayOrderDoid = doid?.takeIf { it.isNotEmpty() } ?: bean.DOID
        val map = hashMapOf<String, String>()
        map["type"] = "DD"
        map["dpid"] = bean.DPID ?: ""
        map["muid"] = bean.MUID ?: ""
        map["uid"] = G_UID
        map["doid"] = pendingPayOrderDoid ?: ""
        vm?.paymentContext(map)
    }

    /**
     * An empty number is ignored; otherwise the field, the pending number, the bean and the shown
     * order id all take the new value.
     */
    private fun syncLocalOrderNo(newOrderNo: String) {
        if (newOrderNo.isEmpty()) return
        doid = newOrderNo
        pendingPayOrderDoid = newOrderNo
        // Updating the loaded bean keeps the ids passed by goChat and paySuccess equal to the new
        // number.
        orderDetailBean?.DOID = newOrderNo
        findViewById<TextView>(R.id.order_id)?.text = newOrderNo
    }

    /**
     * Sends the payment request whose ddCreateOrderBean reply picks balance payment or channel
     * payment.
     */
    internal fun createDDOrder() {
        orderDetailBean?.let { bean ->
            val map = hashMapOf<String, String>()
            map["muid"] = bean.MUID ?: ""
            map["dpid"] = bean.DPID ?: ""
            // The order number comes first from the pay dialog, then from doid, then from the
            // bean.
            map["doid"] = payDialog?.getOrderNo() ?:doid ?: bean.DOID ?: ""
            map["unline"] = "老师在线状态"
            payDialog?.getSelectCouponId()?.let { couponId -> map["sbmid"] = couponId }
            // The channel is sent only when the string form of PAY_CHANNEL is non-empty; a coupon
            // id is added when one is selected.
            if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) map["channel"] = MyConstants.PAY_CHANNEL.toString()
            vm?.payOrder(map)
        }
    }

    /**
     * Pays the order from the balance; a true payBalanceSuccess reply leads to paySuccess.
     */
    private fun goBalancePayForOrder(orderNo: String) {
        val map = hashMapOf<String, String>()
        map["doid"] = orderNo // 使用创建订单返回的订单号
        val type = payDialog?.getOrderType() ?: ""
        map["type"] = type
        payDialog?.getSelectCouponId()?.let { map["sbmid"] = it }
        one2oneViewModel.payBalance(map)
    }

    /**
     * Any exception here, such as an unparsable price, is swallowed and no request is sent.
     */
    private fun getPayMsgForOrder(orderNo: String) {
        try {
            val map = hashMapOf<String, String>()
            map["order_no"] = orderNo
            map["channel"] = payDialog?.getChannel() ?: ""
            val orderType = payDialog?.getOrderType() ?: ""
            map["type"] = orderType
            // Converts the price to cents with BigDecimal: "12.5" × 100 gives "1250.0", since the
            // scale of 12.5 carries into the product.
            map["amount"] = BigDecimal(payDialog?.getFormerPayPrice().toString())
                .multiply(BigDecimal.valueOf(100)).toString()
            payDialog?.getSelectCouponId()?.let { map["sbmid"] = it }
            one2oneViewModel.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the delay-chat payment from o2oBean and the dialog's price and channel, then asks for
     * the payment message; exceptions are swallowed.
     */
    internal fun getDelayChatPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = o2oBean?.DRID.toString()
            val b = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["amount"] = b.multiply(java.math.BigDecimal.valueOf(100)).toString()
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = o2oBean?.payType.toString()
            // 需要把 快捷支付 的参数 加上
            if (map["channel"] == "fast_pay") {
                // The fast_pay channel also needs the dialog's saved token number, or "" when
                // there is none.
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            map["amount"] = b.multiply(java.math.BigDecimal.valueOf(100)).toString()
            // Hands the dialog the same order number, type and cent amount that go into the
            // request.
            payDialog?.setPaypalPayBean(PaypalPayBean(
                o2oBean?.DRID.toString(), o2oBean?.payType.toString(), map["amount"] ?: ""
            ))
            one2oneViewModel.getPayMsg(map)
        } catch (e: Exception) {
        }
    }



    /**
     * 进入聊天历史
     */
    internal fun goHistory() {
        // Opens the chat history for this screen's doid.
        startChatHistoryActivity(this, doid)
    }

    /**
     * 在线沟通
     */
    internal fun goChat() {
        // A master chats with the customer (UID), and anyone else chats with the teacher (MUID).
        if (IS_MASTER) {
            startChatActivity(
                context = this,
                toUserName = orderDetailBean?.UID,
                doid = orderDetailBean?.DOID,
            )
        } else {
            startChatActivity(
                context = this,
                toUserName = orderDetailBean?.MUID,
                doid = orderDetailBean?.DOID,
            )
        }
    }

    /**
     * 创建底部按钮
     * @param text 按钮文字
     * @param bg 按钮背景
     */
    private fun createButton(text: String, bg: Int, block: () -> Unit): MyTextView {
        // Adding the view first makes the parent create LinearLayout params, which the cast below
        // relies on.
        val btn = MyTextView(this)
        findViewById<MyLinearLayout>(R.id.bottom_all_layout).addView(btn)
        // A 9 dp gap goes between buttons; the first one gets none.
        val params = btn.layoutParams as LinearLayout.LayoutParams
        // 按钮已加入布局，只有一个子控件时即为第一个按钮
        if (findViewById<MyLinearLayout>(R.id.bottom_all_layout).childCount == 1) {
            params.topMargin = 0
        } else {
            params.topMargin = 9.dp
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = 42.dp
        btn.layoutParams = params
        btn.gravity = Gravity.CENTER
        btn.setTextColor(Color.WHITE)
        btn.textSize = 15f
        btn.text = text
        btn.setBackgroundResource(bg)
        // Clicks pass through singleClickListener before the given block runs.
        btn.singleClickListener {
            block.invoke()
        }
        return btn
    }

    /**
     * 创建标签
     */
    private fun createTag(layout: FlexboxLayout, text: String) {
        // 生成标签
        val tag = MyTextView(layout.context)
        tag.text = text
        layout.addView(tag)
        // Adding the view first makes FlexboxLayout create its own params type for the cast.
        val params = tag.layoutParams as FlexboxLayout.LayoutParams
        params.height = dp18
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tag.layoutParams = params
        tag.setBackgroundResource(R.drawable.master_list_tag)
        tag.setPadding(dp7, 0, dp7, 0)
        tag.gravity = Gravity.CENTER
        // An opaque dark gray given as ARGB.
        val color = 0xFF535353.toInt()
        tag.setTextColor(color)
        tag.textSize = 10f
    }

    /**
     * 弹出选择延时沟通方式的弹框
     * @param dateString 下单的时间
     */
    internal fun showDelayChatWayDialog(dateString: String) {
        // 定义日期格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // 解析 dateString 为 Date 对象
        var parsedDate: Date? = null
        // Membership type and the remaining delay count come from stored preferences.
        val memberType = SPStaticUtils.getInt("MemberType")
        val delayedNumber = SPStaticUtils.getInt("OrderDelayedNumber")
        try {
            // A parse failure is only logged, and parsedDate stays null.
            parsedDate = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // With no parsed date the list stays empty, and the dialog opens with no items.
        var listItem = arrayListOf<ItemBean>()
        parsedDate?.let { dt ->
            val currentDate = Date()
            // 判断是否超过一个月
            val overOneMonth = DateUtilsNew.isOneMonthApart(dt, currentDate)
            // The free option is dropped when the order is more than a month old, memberType is 1
            // or delayedNumber is 0; only the fast paid option remains.
            listItem = if (overOneMonth || memberType == 1 || delayedNumber == 0) {
                arrayListOf(
                    ItemBean("极速延时沟通", 1)
                )
            } else {
                arrayListOf(
                    ItemBean("免费申请延时沟通", 0),
                    ItemBean("极速延时沟通", 1)
                )
            }
        }
        ItemSelectDialog.getInstance(this)?.apply {
            show()
            // memberType is passed wrapped in a Ref.IntRef, next to delayedNumber, for the
            // selection listener.
            setItems(listItem, OrderDetailActivityDelayChatWaySelectListener(this@OrderDetailActivity, Ref.IntRef().apply { element = memberType }, delayedNumber))
        }
    }


    /**
     * 申请延时沟通
     */
    internal fun realApplyDelayChat() {
        // Sends the delay-chat request with type "4" for this doid; the reply is handled as
        // postOrderAftersaleStatus.
        val map = hashMapOf<String, String>()
        map["doid"] = "$doid"
        map["type"] = "4"
        vm?.postOrderAftersale(map)
    }


    /**
     * Left empty; setup happens in initViews and initObserver.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * Left empty; data loads through refresh in onResume.
     */
    override fun fetchData() {
    }

    /**
     * Enabling EventBus is what lets paySuccess receive PaySuccess events.
     */
    override fun openEventBus() = true

    /**
     * Returns true to the base class's openLoadSir hook.
     */
    override fun openLoadSir(): Boolean = true

}
