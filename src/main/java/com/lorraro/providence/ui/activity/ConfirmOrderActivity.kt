/*
 * Shows an order before payment and takes the user through paying for it. On load,
 * postConfirmOrder sends the intent's master ids to OrderViewModel. The returned confirmOrderBean
 * is drawn by setData, which may also request the membership options. The selected coupon,
 * reductionAmount and checkVip are shared fields, and resetMoney combines them into reallyPrice.
 * Paying runs the payDialog callback, then payOrder, then ddCreateOrderBean, and then either a
 * balance payment or getPayMsg; each LiveData result field is handled in the single observer.
 * paySuccess, reached from the observer or over EventBus, leaves the page only after an order doid
 * has been stored.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.adapter.VipTypeAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.EventCouponBean
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.startMinePage
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.startFillOrderInfoActivity
import com.lorraro.providence.ext.startOrderCouponActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.mvvm.vm.OrderViewModel

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 确定订单页
 */
class ConfirmOrderActivity : BaseVmActivity<OrderViewModel>() {

    /**
     * payPageSign is set to "PAY_ORDER" on every resume because paySuccess ignores events unless
     * it still holds that value. The mini-program pay flag is cleared before the dialog is built,
     * so the "did you pay" prompt appears once per flag. Only click value 0 is handled; any other
     * value leaves the page as it is.
     */
    override fun onResume() {
        super.onResume()
        appInstance()?.payPageSign = "PAY_ORDER"
        if (MyConstants.WX_MINIPAY_STATUS) {
            MyConstants.WX_MINIPAY_STATUS = false
            val dialog = CommonDialog.instance
            dialog.showInActivity(ActivityUtils.getTopActivity())
            dialog.title("是否支付成功？")
            dialog.enterText("我已支付")
            dialog.cancelText("重新支付")
            dialog.setOnClick {
                when (it) {
                    0 -> {
                        when (MyConstants.WX_PAY_TYPE) {
                            "CZ" -> {
                                startMinePage(ActivityUtils.getTopActivity())
                            }

                            "JF" -> {
                                startMinePage(ActivityUtils.getTopActivity())
                            }

                            "SP" -> {
                                finish2MainActivity()
                                startMinePage(ActivityUtils.getTopActivity())
                            }

                            else -> {
                                // When the top activity is one of these two screens, a HasPaySh
                                // event is posted and the user is not navigated away. Otherwise
                                // the app returns to the main page and opens the order list with
                                // argument 4.
                                if (ActivityUtils.getTopActivity() is ShareListAllActivity || ActivityUtils.getTopActivity() is MemberMainActivity) {
                                    EventBus.getDefault().post(HasPaySh())
                                } else {
                                    finish2MainActivity()
                                    startOrderListActivity(ActivityUtils.getTopActivity(), 4)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog is created lazily with this activity as its argument, on first use rather than
     * during construction.
     */
    private val payDialog: NewPayDialog by lazy { NewPayDialog.getInstance(this) }

    /**
     * The doid of the order created by payOrder is stored here. paySuccess navigates only when
     * this is non-null, so a payment before any order creation shows the toast but stays on the
     * page.
     */
    private var doid: String? = null
    /**
     * This flag is set by getCoupon. setData then selects the first returned coupon automatically.
     */
    private var isCheckCoupon = false
    private var muid: String = ""
    private var dpid: String = ""
    /**
     * This flag makes the go-back retention dialog appear at most once. postConfirmOrder also
     * sends the intent's DOID only while it is still true.
     */
    private var isFirstShow = true
    /**
     * initViews sets this to "" when the extra is missing. A non-empty value hides the membership
     * list and disables the coupon count label and the coupon picker.
     */
    private var Discount: String? = null //折扣 如果有则只以此为准不用优惠券
    /**
     * onCreateV reads this from SharedPreferences key "MemberType". Value 1 builds the membership
     * list; value 2 shows the server reduction in setData.
     */
    var memberType = 1
    var dataBean: EquityCenterBean? = null
    /**
     * This holds the selected membership id as a string, and "" or "0" means none. setData fills
     * it from the server with a default of "0", and item clicks change it.
     */
    var memberFellow = ""

    override fun createVm(): OrderViewModel = OrderViewModel()

    /**
     * Same rule as the commonBack click in onCreateV. The retention dialog appears only on the
     * first back press and only when GoBackAlert.Status is 1.
     */
    override fun onBackPressed() {
        if (isFirstShow && confirmOrderBean?.GoBackAlert != null && confirmOrderBean?.GoBackAlert?.Status == 1) {
            isFirstShow = false
            showEnterCancelDialog()
        } else {
            finish()
        }
    }

    /**
     * Choosing "continue" (value 0) calls getCoupon. Its getCouponEntity result reloads the order,
     * and isCheckCoupon then preselects the first coupon. Any other choice closes the page.
     */
    private fun showEnterCancelDialog() {
        val dialog = NewCommonDialog.getInstance()
        dialog.showInActivity(ActivityUtils.getTopActivity())
        dialog.titleTop(confirmOrderBean?.GoBackAlert?.title.toString())
        dialog.title(confirmOrderBean?.GoBackAlert?.content.toString())
        dialog.enterText("继续下单")
        dialog.cancelText("放弃")
        dialog.setOnClick {
            when (it) {
                0 -> {
                    getCoupon()
                }

                else -> {
                    finish()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        sTitle("确定订单")

        // Missing extras become empty strings, so muid, dpid and externalDoid are never null after
        // this point.
        muid = intent.getStringExtra("MASTER_ID") ?: ""
        dpid = intent.getStringExtra("MASTER_DPID") ?: ""
        Discount = intent.getStringExtra("Discount") ?: ""
        externalDoid = intent.getStringExtra("DOID") ?: ""

        // For dpid "35", Discount is shown multiplied by 10 as a rate label. "0.85" gives 8.5,
        // shown as "8.5折优惠"; "0.8" gives 8.0, which is whole and shown as "8折优惠". A non-numeric
        // value gives null and leaves the label unchanged.
        if(dpid=="35"){
            try {
                topTag.gone()
                coupon_icon.gone()
                val discount=Discount?.toDoubleOrNull()
                discount?.times(10)?.let {
                    if(it%1==0.toDouble()){
                        coupon_tv.text="${it.toInt()}折优惠"
                    }else{
                        coupon_tv.text="${it}折优惠"
                    }
                }
            } catch (e: Exception) {

            }
        }

        enter.singleClickListener {
            // For dpid "44", a MemberType 1 user who has no membership selected gets a toast and
            // the pay dialog is not opened.
            if (dpid == "44" && SPStaticUtils.getInt("MemberType") == 1 && memberFellow.isEmpty()) {
                ToastUtils.showShort("尊享专用")
            } else {
                MyConstants.PAY_SERVICE_TYPE = ServiceType.CONSULT.value
                payDialog?.show()
                // reallyPrice here is whatever the last resetMoney call computed.
                payDialog?.setPrice(reallyPrice.toString())
            }
        }
        // The request uses MUID and DOID from the loaded confirmOrderBean, not the intent values.
        // Nothing happens if the order has not loaded yet. The result comes back as
        // ddCreateOrderBean in the observer.
        payDialog.setCallback {
            confirmOrderBean?.let {
                showLoading2()
                val map = HashMap<String, String>()
                map["muid"] = it.MUID ?: ""
                map["dpid"] = dpid
                map["doid"] = it.DOID ?:""
                map["unline"] = "老师在线状态"
                if(memberFellow.isNotEmpty()){
                    map["memberFellow"] = memberFellow
                }
                coupon?.let {cou->
                    map["sbmid"] = cou.sbmid ?: ""
                }
                if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                    map["channel"] = MyConstants.PAY_CHANNEL.toString()
                }

                //推广数据埋点：当天内的来源标记
                val msgCountDown = SPUtils.getInstance().getLong(it.MUID + "_app-exposure")
                val msgCountDownShare = SPUtils.getInstance().getLong(it.MUID + "_app-home-share")
                val msgCountDownShareDetail =
                    SPUtils.getInstance().getLong(it.MUID + "_app-home-share-detail")
                val nowTime = System.currentTimeMillis()
                val dSys = Date(nowTime)
                // The three keys are checked in this order and each match overwrites msg_flag, so
                // app-home-share-detail wins over app-home-share, which wins over app-exposure. -1
                // is treated as "not stored". The day count is integer division by 86,400,000 ms,
                // so it means within 24 hours either way, not the same calendar day: 23 hours ago
                // gives 0 and sets the flag, while 25 hours gives 1 and does not.
                if (msgCountDown != -1.toLong()) {
                    val dCoupon = Date(msgCountDown)
                    val msg = Math.abs((dSys.time - dCoupon.time) / (1000 * 3600 * 24))
                    if (msg == 0.toLong()) {
                        map["msg_flag"] = "app-exposure"
                    }
                }
                if (msgCountDownShare != -1.toLong()) {
                    val dCoupon = Date(msgCountDownShare)
                    val msg = Math.abs((dSys.time - dCoupon.time) / (1000 * 3600 * 24))
                    if (msg == 0.toLong()) {
                        map["msg_flag"] = "app-home-share"
                    }
                }
                if (msgCountDownShareDetail != -1.toLong()) {
                    val dCoupon = Date(msgCountDownShareDetail)
                    val msg = Math.abs((dSys.time - dCoupon.time) / (1000 * 3600 * 24))
                    if (msg == 0.toLong()) {
                        map["msg_flag"] = "app-home-share-detail"
                    }
                }

                vm?.payOrder(map)
            }
        }
        // The result arrives as quickPayResult in the observer, which hides the loading and
        // dismisses the dialog.
        payDialog.setQuickPayCheckListener {
            showLoading2()
            vm?.getQuickPayResult(it)
        }
        // The loading state stays over smartRefreshLayout until the observer receives
        // confirmOrderBean and calls hideViewLoadSir.
        showViewLoadSir(smartRefreshLayout)
    }

    override fun getLayoutId() = R.layout.activity_confirm_order

    /**
     * The membership list is visible only when Discount is empty; a null Discount also counts as
     * empty.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        memberType = SPStaticUtils.getInt("MemberType")
        if (TextUtils.isEmpty(Discount)) {
            recy.visible()
        } else {
            recy.gone()
        }
        commonBack?.setOnClickListener {
            if (isFirstShow && confirmOrderBean?.GoBackAlert != null && confirmOrderBean?.GoBackAlert?.Status == 1) {
                isFirstShow = false
                showEnterCancelDialog()
            } else {
                finish()
            }
        }
    }

    override fun fetchData() {
        postConfirmOrder()
    }

    /**
     * The first load sends the intent's DOID. After the retention dialog has cleared isFirstShow,
     * the current bean's DOID is sent only if an external DOID was given, and "" otherwise.
     */
    private fun postConfirmOrder() {
        val map = HashMap<String, String>()
        map["muid"] = muid
        map["dpid"] = dpid
        if (isFirstShow) {
            map["doid"] = externalDoid ?: ""
        } else {
            if (TextUtils.isEmpty(externalDoid)) {
                map["doid"] = ""
            } else {
                map["doid"] = confirmOrderBean?.DOID ?: ""
            }
        }

        vm?.postConfirmOrder(map)
    }

    private var externalDoid: String? = null
    /**
     * The server answer arrives as getCouponEntity, which triggers postConfirmOrder again.
     * isCheckCoupon makes the following setData pick the first coupon.
     */
    private fun getCoupon() {
        isCheckCoupon = true
        vm?.orderGoBackRetrieve()
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        super.initObserver()

        // One emission can carry several result fields. Each non-null field is handled in the
        // order written below.
        vm?.liveData?.observe(this, Observer {
            if (it.getCouponEntity == true) {
                postConfirmOrder()
            }
            if(it.memberContent!=null){
                llCon.visible()
                memberContent.text=it.memberContent!!.content

            }
            it.payResultDataHpj?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                payDialog.payHpj(url!!)
            }

            // The membership list is built only for memberType 1; other member types ignore this
            // result.
            it.equityCenterBean?.apply {
                if (memberType == 1) {
                    dataBean = it.equityCenterBean
                    val adp = VipTypeAdapter()
                    recy?.adapter = adp
                    // If the channel is not oppo01 or huawei01 and the server reports an already
                    // bought membership, the matching EnjoyPay item is preselected. Its amount
                    // goes into checkVip, its description is requested and the reduction label is
                    // shown.
                    if (this@ConfirmOrderActivity.G_CHANNEL != "oppo01" && this@ConfirmOrderActivity.G_CHANNEL != "huawei01" && !TextUtils.isEmpty(memberFellow) && memberFellow != "0"
                    ) {
                        //已购买会员
                        dataBean?.EnjoyPay?.forEach{
                            //遍历列表，选中已购买的
                            if (memberFellow == it.id.toString()) {
                                it.isCheck = true
                                checkVip = it.amount.toFloat()
                                check(it.id)
                            }
                        }
                        setReductionAmount()
                    }

                    adp.addData(dataBean?.EnjoyPay!!)
                    adp.notifyDataSetChanged()
                    // A click toggles selection. Clicking the selected item clears every choice,
                    // zeroes reductionAmount and checkVip, empties memberFellow and hides the
                    // description. Clicking another item selects only that one, applies the bean's
                    // ReductionAmount and the item price, and requests its description. resetMoney
                    // runs in both branches.
                    adp.setOnItemClickListener { _, view, position ->
                        if (dataBean?.EnjoyPay!![position].isCheck) {
                            //如果已经选中的是当前点击的，则取消
                            dataBean?.EnjoyPay?.forEach { it ->
                                it.isCheck = false
                            }
                            this@ConfirmOrderActivity.ReductionAmount.gone()
                            reductionAmount = 0
                            checkVip = 0f
                            memberFellow = ""
                            resetMoney()
                            llCon.gone()
                        } else {
                            //都再一次置0，然后去掉选中，手动选中点击item
                            this@ConfirmOrderActivity.ReductionAmount.visible()
                            dataBean?.EnjoyPay?.forEach { it ->
                                it.isCheck = false
                            }
                            dataBean?.EnjoyPay!![position].isCheck = true

                            reductionAmount = confirmOrderBean?.ReductionAmount!!
                            checkVip = dataBean?.EnjoyPay!![position].amount.toFloat()
                            memberFellow = dataBean?.EnjoyPay!![position].id.toString()
                            resetMoney()
                            check(dataBean?.EnjoyPay!![position].id)
                        }
                        adp.setList(dataBean?.EnjoyPay)
                    }
                    // The reduction row shows only when a membership is chosen and no Discount
                    // applies.
                    if (memberFellow.isNotEmpty()) {
                        if (Discount == null || Discount == "") {
                            llJian.visible()
                        } else {
                            llJian.gone()
                        }
                    } else {
                        llJian.gone()
                    }

                    resetMoney()
                }
            }

            it.confirmOrderBean?.apply {
                setData(this)
                hideViewLoadSir()
            }
            // The new doid is kept for paySuccess. A balance payment goes straight to payBalance.
            // Any other channel asks getPayMsg for payment parameters, which return as
            // payResultDataVo, payResultDataVoNew or fastPayResultDataVo.
            it.ddCreateOrderBean?.apply {
                this@ConfirmOrderActivity.doid = doid
                if (payDialog.payByBalance()) {
                    //余额支付
                    val map = HashMap<String, String>()
                    map["doid"] = doid ?: ""
                    coupon?.let { cou ->
                        map["sbmid"] = cou.sbmid ?: ""
                    }
                    vm?.payBalance(map)
                } else {
                    getPayMsg(this)
                }

                payDialog.dismiss()
                this@ConfirmOrderActivity.hideLoading2()
            }
            // false only removes the loading; true reports success with platform "YE".
            it.payBalanceSuccess?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                if (this) {
                    paySuccess(PaySuccess().apply { platform = "YE" })
                }
            }
            it.payResultDataVoNew?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                // An exception while starting the payment is caught and shown as a "payment
                // failed" toast.
                try {
                    payDialog.payNew(it.payResultDataVoNew!!)
                } catch (e: Exception) {
                    this@ConfirmOrderActivity.showShortMsg("支付失败")
                }
            }
            it.payResultDataVo?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                try {
                    payDialog.pay(it.payResultDataVo!!)
                } catch (e: Exception) {
                    this@ConfirmOrderActivity.showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                payDialog.fastPay(it.fastPayResultDataVo!!)
            }
            it.quickPayResult?.apply {
                this@ConfirmOrderActivity.hideLoading2()
                payDialog.dismiss()
                if (this) {
                    paySuccess(null)
                }
            }
        })
    }

    /**
     * The reduction falls back to 0 when no order bean is loaded. It is stored in reductionAmount,
     * which resetMoney subtracts from the total.
     */
    private fun setReductionAmount() {
        reductionAmount = confirmOrderBean?.ReductionAmount ?: 0
        ReductionAmount.visible()
        ReductionAmount.text = "已减${reductionAmount}元"
    }

    /**
     * The description returns as memberContent in the observer, which shows llCon with its text.
     */
    fun check(memberFellow: Int) {
        val params = HashMap<String, String>()
        params["memberFellow"] = memberFellow.toString()
        vm?.memberContent(params)
    }

    /**
     * This method is reached from EventBus on the main thread and directly from the observer. It
     * returns early if the activity is dead or if another page has claimed payPageSign. After the
     * toast it closes this page: dpid "35" opens the order list with argument 5, dpid "38" opens
     * nothing, and any other dpid opens the order info form with the doid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this@ConfirmOrderActivity)) return
        if (appInstance()?.payPageSign != "PAY_ORDER") return
        showShortMsg("支付成功", this@ConfirmOrderActivity) {
            doid?.let { doid ->
                ActivityUtils.finishActivity(this@ConfirmOrderActivity, true)
                if (dpid == "35") {
                    //跳转至订单列表
                    startOrderListActivity(this@ConfirmOrderActivity, 5)
                } else if (dpid != "38") {
                    startFillOrderInfoActivity(this@ConfirmOrderActivity, doid)
                }
            }
        }
    }

    /**
     * The request carries the order number, the dialog's channel, type "DD" and the coupon sbmid.
     * Any exception while building it, including a price BigDecimal cannot parse, is swallowed and
     * no request is sent.
     */
    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = resultVo.doid ?: ""
            val price = payDialog.getFormerPayPrice().toString()
            val bigDecimal = BigDecimal(price)
            map["channel"] = payDialog.getChannel() ?: ""
            map["type"] = "DD"

            coupon?.let {
                map["sbmid"] = it.sbmid ?: ""
            }

            vm?.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    /**
     * This is the coupon currently applied; null means none. setData's automatic pick and
     * onActivityResult set it.
     */
    private var coupon: ConfirmOrderBean.CouponBean? = null
    /**
     * This list is passed to the coupon picker. couponGet appends to it only after setData has
     * created it.
     */
    var couponList: ArrayList<ConfirmOrderBean.CouponBean>? = null
    private var confirmOrderBean: ConfirmOrderBean? = null

    /**
     * This amount is counted inside the discount computed by resetMoney.
     */
    var reductionAmount = 0//已减金额

    @SuppressLint("SetTextI18n")
    private fun setData(confirmOrderBean: ConfirmOrderBean) {
        couponList = confirmOrderBean.CouponList ?: ArrayList()
        // Only the flow started by the retention dialog preselects a coupon; a normal load leaves
        // the choice to the user.
        if (isCheckCoupon) {
            if (couponList?.size!! > 0) {
                couponList?.get(0)?.let {
                    coupon = it
                    resetMoney()
                }
            }
        }

        this.confirmOrderBean = confirmOrderBean
        memberFellow = confirmOrderBean.MemberFellow ?: "0"
        G_BALANCE = confirmOrderBean.Balance ?: "0"
        head?.loadAvatar(confirmOrderBean.PhotoURL?.fullImageUrl())
        nickName?.text = confirmOrderBean.ByName
        dp_name?.text = confirmOrderBean.DPName
        amount?.text = "¥" + confirmOrderBean.OrderAmount

        if (memberType == 2 && confirmOrderBean.ReductionStatus) {
            setReductionAmount()
        }
        price.text = confirmOrderBean.Amount.toString()
        // This is the initial value; resetMoney below replaces it with the total after discounts
        // and membership.
        reallyPrice = confirmOrderBean.Amount?.toFloatOrNull() ?: 0f //实际付款金额初始化
        order_id?.text = confirmOrderBean.DOID
        time?.text = confirmOrderBean.CreateTime

        // Both branches request the membership options; ReductionStatus only decides whether the
        // reduction row is shown first.
        if (!needAudit() && dpid != "38" && TextUtils.isEmpty(Discount)) {
            if (confirmOrderBean.ReductionStatus) {
                llJian.visible()
                vm?.equityCenter()
            } else {
                vm?.equityCenter()
            }
        }

        resetMoney()
        // With a Discount the coupon area keeps the rate label set in initViews.
        if (Discount == null || Discount == "") {
            if (confirmOrderBean.CouponList != null && confirmOrderBean.CouponList?.isNotEmpty()!!) { //有优惠券
                coupon_icon.visible()
                coupon_tv.visible()
                coupon_empty.gone()
                coupon_tv.text = "有${confirmOrderBean.CouponList!!.size}张优惠券"
            } else {
                coupon_icon.gone()
                coupon_tv.gone()
                coupon_empty.visible()
            }
        }

        // The picker opens only when no Discount applies. A chosen coupon is accepted back in
        // onActivityResult.
        coupon_layout.singleClickListener {
            if (Discount == null || Discount == "") {
                startOrderCouponActivity(
                    this@ConfirmOrderActivity,
                    couponList, coupon?.sbmid,
                    confirmOrderBean.MUID, confirmOrderBean.Amount
                )
            }
        }

    }

    /**
     * This is the payable amount passed to the pay dialog and shown in price.
     */
    private var reallyPrice = 0f
    /**
     * This is the price of the selected membership, added on top of the order amount.
     */
    var checkVip=0f

    @SuppressLint("SetTextI18n")
    private fun resetMoney() {
        yh_temp.gone()
        yh_price.gone()
        yh_price.text = " ¥0"

        val qingxianjia = confirmOrderBean?.PlanAmount ?: ""
        val q = qingxianjia.toFloatOrNull() ?: 0f
        val res: Float = if (coupon != null) {
            //计算优惠金额
            val xg = coupon!!.sale!!.toFloat() * 10 / 100
            val all = confirmOrderBean?.Amount?.toFloatOrNull() ?: 0f   //总价
            val jiames = all - reductionAmount //用折扣条件来减去满减金额
            // A null type or any type other than 20 is treated as a voucher; the reduction is
            // added on top of the voucher value.
            if (coupon?.type == null || coupon?.type != 20) { //代金券
                val ppp = coupon!!.type_money?.toFloatOrNull() ?: 0f   //代金券
                coupon_tv.text = "已选${coupon!!.type_money}元优惠券"

                ppp + reductionAmount  //加上已减金额
            } else {
                //折扣券
                if (coupon!!.sale!! * 10 % 10 > 0) {
                    coupon_tv.text = "已选${String.format("%.1f", coupon!!.sale)}折优惠券"
                } else {
                    coupon_tv.text = "已选${coupon!!.sale?.toInt()}折优惠券"
                }
                // 折后金额保留一位小数（截断），再求优惠金额
                (all * 10 - (xg * (jiames * 100) / 100 * 10).toInt() / 10f * 10) / 10
            }

        } else {
            reductionAmount.toFloat()
        }

        val sss = q + res

        if (sss > 0) {
            yh_temp.visible()
            yh_price.visible()
            resetSwitchPrice(sss, yh_price) //优惠先显示优惠券+清仙价格
        }
        val total = confirmOrderBean?.Amount?.toFloatOrNull() ?: 0f
        // BigDecimal is built from the Float strings, so the subtraction and addition avoid
        // further binary rounding before the result is converted back to Float.
        reallyPrice = BigDecimal(total.toString()).subtract(BigDecimal(res.toString()))
            .add(BigDecimal(checkVip.toString())).toFloat()
        resetSwitchPrice(reallyPrice, price, false) //实际付款金额
    }

    /**
     * Float.toString is used, so 105 is shown as "105.0". The yuan sign prefix is left out only
     * when needYang is false.
     */
    private fun resetSwitchPrice(price: Float, tv: TextView, needYang: Boolean = true) {
        if(needYang){
            tv.text = " ¥" + price
        }else{
            tv.text = price.toString() }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun couponGet(event: EventCouponBean?) {
        if (!ActivityUtils.isActivityAlive(this@ConfirmOrderActivity)) return
        couponList?.apply {
            event?.bean?.let {
                couponList?.add(it)
                if (coupon == null) {
                    if (Discount == null || Discount == "") {
                        coupon_tv.text = "有${couponList?.size}张优惠券"
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 110 with result 111 is handled. A missing or non-coupon "KEY" extra makes
        // the cast throw, which is caught, and the current coupon stays.
        if (requestCode == 110 && resultCode == 111) {
            try {
                coupon = data?.getSerializableExtra("KEY") as ConfirmOrderBean.CouponBean
                resetMoney()
            } catch (e: Exception) {

            }
        }
    }

    override fun openEventBus() = true

}
