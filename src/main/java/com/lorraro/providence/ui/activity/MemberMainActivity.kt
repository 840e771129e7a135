/*
 * Shows a membership equity page with a paged master list below it, and runs the membership
 * payment flow. An equity-center response fills the header, the progress bar, the grade lists and
 * the coupon list. The buy buttons open VipPayDialog. Its code-pay callback either creates an
 * order through orderViewModel or redeems an exchange code through vm. The created order is kept
 * in hideCommentOrderBean and shown in NewPayDialog, whose callbacks start balance, channel or
 * quick payment. Results come back on orderViewModel.liveData or through EventBus, and a
 * successful payment either closes the screen or refetches equity data. Paging state lives in
 * currentPage, which refresh, load and the vm observer share.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.adapter.VipCouponAdapter
import com.lorraro.providence.adapter.VipGradeAdapter
import com.lorraro.providence.adapter.ZunVipGradeAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.VipPayDialog
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.epoxy.controller.VipMasterListController
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberMainActivity : BaseVmActivity<MineViewModel>() {
    override fun createVm() = MineViewModel()

    /**
     * Latest equity-center response, handed to VipPayDialog each time it opens; it stays null
     * until the first response arrives.
     */
    var dataBean: EquityCenterBean? = null

    /**
     * LoadSir wrapper around the refresh layout. It is nulled after the first page shows, so
     * showSuccess runs only once.
     */
    var load: LoadService<Any>? = null
    /**
     * Reassigned on every buy click; memberContent replies go to whichever instance was assigned
     * last.
     */
    var vipPayDialog: VipPayDialog? = null
    override fun initViews() {
        val commonBack = findViewById<FrameLayout>(R.id.commonBack)
        commonBack.setOnClickListener { finish() }

        // Both the buy-now row and the toPay text open the same dialog, and toPay is also clicked
        // from code when the "open" extra is 1.
        listOf<View>(findViewById<LinearLayout>(R.id.buyNow),findViewById<MyTextView>(R.id.toPay)).forEach {
            it.singleClickListener {
                vipPayDialog = VipPayDialog.getInstance(this)
                vipPayDialog?.show()
                // Each selection in the dialog requests memberContent for that value through
                // check; the reply reaches the vm observer, which passes it to this dialog through
                // setContent.
                vipPayDialog?.setChangeListener {
                    check(it)
                }
                vipPayDialog?.setInfo(dataBean)
                vipPayDialog?.setCanceledOnTouchOutside(true)
                // Type 1 creates an order, whose reply arrives as hideCommentOrderBean below; type
                // 2 redeems the code, and success comes back as exchangeCodeStatus. Any other type
                // does nothing.
                vipPayDialog?.codePayListener { type, payCode ->
                    if (type==1){
                        orderViewModel.createOrderOfDeletePosts(mutableMapOf("type" to "35","extra" to payCode.toString()))
                    }else if (type==2){
                        val  hashMap =  HashMap<String, String>()
                        hashMap["exchangeCode"] = payCode.toString()
                       vm?.exchangeCode(hashMap)
                    }
                }
            }
        }

        // Each field of the model is checked on its own, so one emission can run several branches,
        // while null fields are skipped.
        orderViewModel.liveData.observe(this) { model ->
            model.payResultDataHpj?.run {
                hideLoading2()
                payDialog?.payHpj(url!!)
            }
            // Keeps the order so that balance and channel payments can read its ID and payType
            // later. The global balance falls back to "0" when absent, and the service type is set
            // before the dialog is shown.
            model.hideCommentOrderBean?.run {
                hideCommentOrderBean = this
                this@MemberMainActivity.G_BALANCE = balance ?: "0"

                MyConstants.PAY_SERVICE_TYPE = ServiceType.VIP.value
                payDialog?.show()

                payDialog?.setPrice(amount)
            }
            // A false result only hides the loading indicator; true reports success with the "YE"
            // platform.
            model.payBalanceSuccess?.run {
                hideLoading2()
                if (this) {
                    paySuccess(PaySuccess().apply { platform = "YE" })
                }
            }
            model.payResultDataVoNew?.run {
                hideLoading2()
                try {
                    payDialog?.payNew(this)
                } catch (e: Exception) {
                    this@MemberMainActivity.showShortMsg("支付失败")
                }

            }
            model.payResultDataVo?.run {
                hideLoading2()
                try {
                    payDialog?.pay(this)
                } catch (e: Exception) {
                    this@MemberMainActivity.showShortMsg("支付失败")
                }

            }
            model.fastPayResultDataVo?.run {
                hideLoading2()

                payDialog?.fastPay(this)
            }
            // The dialog is dismissed whatever the result; only true reports success, with a null
            // PaySuccess.
            model.quickPayResult?.run {
                hideLoading2()
                payDialog?.dismiss()
                if (this) {
                    paySuccess(null)
                }
            }
        }
        // True pays from balance using the stored order's ID and payType, and false goes to
        // channel payment through getPayMsg. Loading shown here is hidden by the matching observer
        // branch.
        payDialog?.setCallback {
            showLoading2()
            if (it) {
                val map = HashMap<String, String>()
                map["doid"] = hideCommentOrderBean?.ID.toString()
                map["type"] = hideCommentOrderBean?.payType.toString()

                orderViewModel.payBalance(map)
            } else {
                getPayMsg()
            }
        }
        // The value from the dialog is forwarded unchanged, and the reply is handled by the
        // quickPayResult branch above.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }
    }
    /**
     * Sends the selected value as the memberFellow parameter; the reply lands in the memberContent
     * branch of the vm observer.
     */
    fun check(it:Int){
        val hashMap = HashMap<String, String>()
        hashMap["memberFellow"] = it.toString()
        vm?.memberContent(hashMap)
    }

    internal val orderViewModel = OrderViewModel()
    /**
     * Built on first access, which is when initViews registers its callbacks.
     */
    private val payDialog: NewPayDialog? by lazy {
        NewPayDialog.getInstance(this)
    }

    /**
     * Converts the dialog price to hundredths, so "12.5" times 100 gives "1250.0", since
     * BigDecimal keeps the scale. If the price string does not parse, BigDecimal throws and no
     * request is sent.
     */
    private fun getPayMsg() {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["order_no"] = hideCommentOrderBean?.ID.toString()
            val bigDecimal = BigDecimal(payDialog?.getFormerPayPrice().toString() ?: "0")
            hashMap["channel"] = payDialog?.getChannel() ?: ""
            hashMap["type"] = hideCommentOrderBean?.payType.toString()
            hashMap["amount"] =
                bigDecimal.multiply(BigDecimal.valueOf(100)).toString()

            orderViewModel.getPayMsg(hashMap)


        } catch (e: Exception) {
        }

    }

    private var hideCommentOrderBean: HideCommentOrderBean? = null
    override fun onCreateV(savedInstanceState: Bundle?) {

        // Null emissions are ignored; as in the order observer, each non-null field is handled
        // independently.
        vm?.liveData?.observe(this) {
            val it = it ?: return@observe
            it.memberContent?.let {
                vipPayDialog?.setContent(it.content)
            }
            it.masterListBean?.let {
                masterListController.DisabilityPrompt = it.info?.DisabilityPrompt
                hideLoading2()
                // The controller is given the current page and the total page count to decide
                // whether more pages remain.
                masterListController.showNoMore(currentPage, it.pages)
                // Page 1 replaces the list and scrolls to the top after layout, while later pages
                // append.
                if (currentPage > 1) {
                    masterListController.addData(it.list)
                } else {
                    masterListController.setData(it.list)
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                    }
                }
                // Only the first page result switches LoadSir to success, after 500 ms and only if
                // the activity is still alive.
                if (load != null) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (ActivityUtils.isActivityAlive(this@MemberMainActivity)) {
                            load?.showSuccess()
                            load = null
                        }
                    }, 500)
                }
            }
            // A successful redemption shows a toast and reloads equity data, so the header
            // reflects the new membership.
            if (it.exchangeCodeStatus==true){
                ToastUtils.showShort("兑换成功")
                fetchData()
            }
            // Every equity response rebinds all views and creates new adapters, so a refetch
            // replaces rather than duplicates list content.
            it.equityCenterBean?.let {
                dataBean = it
                findViewById<MyImageView>(R.id.ivImage).apply {
                    loadAvatar(it.PhotoURL?.fullImageUrl(), R.drawable.round_white)
                }
                findViewById<MyTextView>(R.id.tvName).apply {
                    text = it.NickName
                }
                //普通
                findViewById<MyTextView>(R.id.MemberType).apply {
                    text = "V"+it.PuzzleGrade
                }
                findViewById<TextView>(R.id.MemberTypeText).apply {
                    text = if(it.MemberType=="1"){
                        "普通会员"
                    }else{
                        "尊享会员"
                    }
                }
                findViewById<MyTextView>(R.id.text2).apply {
                    text = it.PuzzleGrade
                }
                findViewById<MyTextView>(R.id.zunText).apply {
                    // Grades above 7 show a blank. Otherwise type "1" gets an upgrade prompt, and
                    // other types show the points still needed. For example, max 1000, value 640
                    // and grade "3" give 360 and V4.
                    val vString = if (Integer.parseInt(it.PuzzleGrade)>7){
                        " "
                    }else{
                        if(it.MemberType=="1"){
                            "开通尊享会员可直接升级为VIP"+(Integer.parseInt(it.PuzzleGrade)+1)
                        }else{
                            "还差"+(it.PuzzleMaxValue-it.PuzzleValue)+"解惑值升级V"+(Integer.parseInt(it.PuzzleGrade)+1)
                        }
                    }
                    text = vString
                }
                // The bar's max and progress come straight from the response, matching the
                // "value/max" text below.
                findViewById<ProgressBar>(R.id.progress).apply {
                    max = it.PuzzleMaxValue
                    progress = it.PuzzleValue
                }
                findViewById<TextView>(R.id.progressT).apply {
                    text = "${it.PuzzleValue}/${it.PuzzleMaxValue}"
                }
                findViewById<MyTextView>(R.id.toPay).apply {
                    text = if(it.MemberType=="1"){
                        "立即解锁"
                    }else{
                        "立即续费"
                    }
                }
                findViewById<MyImageView>(R.id.ivImageVipTop).apply {
                    visibility = if(it.MemberType=="1"){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }

                // Type "1" gets styled HTML text; other types show the expiry date, and the next
                // block sets the colour to match.
                findViewById<TextView>(R.id.text3).apply {
                    text = if(it.MemberType=="1"){
                        Html.fromHtml("<span color='#1E1F23'>开通尊享会员专项 <i><b><font color='#F03D19'><big>8</big></font></b></i> 大特权</span>")
                    }else{
                        "尊享会员有效期至"+it.EnjoyExpire
                    }
                }
                findViewById<TextView>(R.id.text3).apply {
                    setTextColor(Color.parseColor(if(it.MemberType=="1") "#1E1F23" else "#9D6B29"))
                }
                val vipGradeAdapter = VipGradeAdapter()
                findViewById<RecyclerView>(R.id.recy).apply {
                    adapter = vipGradeAdapter
                }
                // Each adapter's list is filled from the response's UserGradeImage and BonusData
                // fields.
                vipGradeAdapter.addData(it.UserGradeImage!!.ordinary!!)
                val zunVipGradeAdapter = ZunVipGradeAdapter()
                findViewById<RecyclerView>(R.id.recyZun).apply {
                    adapter = zunVipGradeAdapter
                }
                zunVipGradeAdapter.addData(it.UserGradeImage!!.respect!!)
                val vipCouponAdapter = VipCouponAdapter()
                findViewById<RecyclerView>(R.id.recyCoupon)?.apply {
                    adapter = vipCouponAdapter
                }
                vipCouponAdapter.addData(it.BonusData!!)
                findViewById<ConstraintLayout>(R.id.llLine).apply {
                    setBackgroundResource(if(it.MemberType=="1") R.mipmap.vip_bg else R.mipmap.zx_bg)
                }
                // The toggle keys off its current text: "展开" switches to "收起" and clears isShow,
                // and the reverse sets it. Each switch also redraws the grade list and swaps the
                // end icon.
                findViewById<MyTextView>(R.id.tvShou).apply {
                    singleClickListener {
                        if (findViewById<MyTextView>(R.id.tvShou).text.equals("展开")){
                            findViewById<MyTextView>(R.id.tvShou).text="收起"
                            vipGradeAdapter.isShow = false
                            vipGradeAdapter.notifyDataSetChanged()
                            val mipmap = ContextCompat.getDrawable(this@MemberMainActivity, R.mipmap.sq)
                            findViewById<MyTextView>(R.id.tvShou).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,mipmap,null)
                        }else{
                            findViewById<MyTextView>(R.id.tvShou).text="展开"
                            vipGradeAdapter.isShow = true
                            vipGradeAdapter.notifyDataSetChanged()
                            val mipmap = ContextCompat.getDrawable(this@MemberMainActivity, R.mipmap.xl)
                            findViewById<MyTextView>(R.id.tvShou).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,mipmap,null)
                        }
                    }
                }
                findViewById<ConstraintLayout>(R.id.llZun).apply {
                    visibility = if(it.MemberType=="1") View.VISIBLE else View.GONE
                }
                findViewById<LinearLayout>(R.id.llisZun).apply {
                    visibility = if(it.MemberType=="1") View.GONE else View.VISIBLE
                }
                // Opens the agreement URL from the equity response this listener was bound with.
                findViewById<MyTextView>(R.id.UpgradeAgreement).apply {
                    singleClickListener { _ ->
                        this@MemberMainActivity.startWebViewActivity(this@MemberMainActivity, it.UpgradeAgreement)
                    }
                }
                // With an "open" extra of 1, the pay dialog is opened automatically once, when
                // equity data first arrives.
                if (intent.getIntExtra("open", 0) == 1) {
                    // The extra is removed so that later equity refetches do not reopen the
                    // dialog.
                    intent.removeExtra("open")
                    findViewById<MyTextView>(R.id.toPay).performClick()
                }
            }

        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(
            masterListController
        )
        // Sets the analytics pay channel before opening a master, and passes an empty id when the
        // item gives null.
        masterListController.setOnItemClickListener {
            MyConstants.PAY_CHANNEL = AnalyticsEvent.VIP_MASTER_LIST
            startMasterActivity(this, it ?: "")
        }
        // Opens WelfareBagActivity with the clicked item's value as "ids".
        masterListController.setOnItemClickListeners {
            Log.e("____----__", "onCreateV: ")
            startActivity(Intent(this,WelfareBagActivity::class.java).putExtra("ids",it))
        }
        // The controller is given the refresh layout along with the list it builds.
        masterListController.setRefreshLayout(
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        )
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener {
                load()
            }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                refresh()
            }
        // Wraps the refresh layout in LoadSir's default state until the first page arrives.
        load = LoadSir.getDefault()
            .register(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))

        // Requests page 1 when the screen is created.
        refresh()
    }

    /**
     * Page most recently requested. refresh resets it, and load increments it before each request.
     */
    private var currentPage = 1
    private val masterListController by lazy { VipMasterListController() }
    /**
     * Resetting to 0 lets load's increment request page 1, which the observer treats as a
     * replacement.
     */
    private fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * Sends the incremented page as "p"; results return through the masterListBean branch.
     */
    private fun load() {
        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        vm?.masterAvoidance(map)
    }

    override fun getLayoutId() = R.layout.activity_member_main

    /**
     * Posts a user-number refresh event to other subscribers, then reloads the equity center.
     */
    override fun fetchData() {
        EventBus.getDefault().post(RefreshUserNumberBean())
        vm?.equityCenter()
    }

    /**
     * Called by the observers and by EventBus. It returns early if the activity is finishing or
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        showShortMsg("支付成功", this) {
            payDialog?.dismiss()
            // With the isFinish extra, the screen closes after success; otherwise it stays open
            // and refetches equity data.
            if (intent.getBooleanExtra("isFinish", false)) {
                finish()
            } else {
                fetchData()
            }

        }

    }

    /**
     * A HasPaySh event closes the pay dialog and refetches equity data without showing a success
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(hasPaySh: HasPaySh? = null) {
        payDialog?.dismiss()
        fetchData()
    }

    override fun openEventBus() = true
    override fun statusTextColorIsBlack() = false

}
