/*
 * Lets the user issue a coupon to one receiver named in the launching Intent, pays for it when the
 * server asks, and returns the coupon details to the caller. initViews fills the receiver list,
 * the default finish date and the amount, date and attribute pickers; the send button posts
 * AddMasterBonus on vm, whose liveData result either finishes at once or opens PayDialog. The
 * dialog callback goes to one2oneViewModel.payBalance or getPayMsg, and that view model's liveData
 * drives the payment calls and, on success, paySuccess. waitingOwnAppointCoupon is set when the
 * request starts and cleared in finishWithCouponResult, so EventBus payment events close the page
 * only while it waits on its own coupon; the result Intent carries an EaseActionBean under "KEY".
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.builder.TimeUtils
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MasterBonusAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.EaseActionBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.util.ButtomDialog
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponOneActivity : BaseVmActivity<MessageViewModel>() {
    /**
     * Set true when a coupon request or payment starts and set false only in
     * finishWithCouponResult; while false, paySuccess ignores every event.
     */
    private var waitingOwnAppointCoupon = false
    var o2oBean: One2oneCreateRenewOrderBean? = null
    /**
     * Built lazily on first access, which is the setCallback call in initViews, so the callbacks
     * are attached before the dialog can be shown.
     */
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(this) }
    private var pvTime: TimePickerView? = null
    /**
     * Sent as "finishDate" in yyyy-MM-dd form; initViews sets it to 30 days ahead and the date
     * picker overwrites it.
     */
    var finishDate: String = ""
    /**
     * Sent as "couponAttr" and returned as pageType; 1 by default, 2 when the first attribute item
     * is picked.
     */
    var couponAttr: Int = 1
    var type: Int = 3
    /**
     * Created directly rather than through createVm, so it is a separate instance from vm and is
     * only observed in initObserver.
     */
    private val one2oneViewModel = One2oneViewModel()
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = Date(System.currentTimeMillis())
    var requirement: String = ""
    var startDates: String = "" + simpleDateFormat.format(date)
    var dialogView: ButtomDialog? = null
    var buttomView: View? = null


    override fun initViews() {
        sTitle("发福利")

        val selectReceiverBean = SelectReceiverBean()
        // getStringExtra gives null for a missing extra, and toString on that null gives the text
        // "null", which is then used as the UID or name.
        selectReceiverBean.UID = intent.getStringExtra("uid").toString()
        selectReceiverBean.nickName = intent.getStringExtra("nickName").toString()

        // This is the only add to peopleList in this class, so the receiver count used in requests
        // and in setNum is 1.
        peopleList.add(selectReceiverBean)
        findViewById<MyTextView>(R.id.recv_icon)?.text = peopleList[0].nickName

        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.vLineBar).setBackgroundColor(Color.TRANSPARENT)

        // The check keeps the activity from being registered twice; paySuccess is the subscribed
        // method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Default expiry is today plus 30 days; for example, opening the page on the 10th of a
        // 31-day month gives the 9th of the next month.
        var now = Date()
        val c = Calendar.getInstance()
        c.time = now
        c.add(Calendar.DATE, 30)
        now = c.time

        finishDate = TimeUtils.date2String(
            now,
            TimeUtils.getSafeDateFormat("yyyy-MM-dd")
        )

        findViewById<MyTextView>(R.id.coupon_time)?.text = finishDate
        // The tag keeps the default amount "50"; afterTextChanged puts it back into coupon_money
        // when the edit box is cleared.
        findViewById<MyTextView>(R.id.coupon_money)?.tag = "50"

        findViewById<TextView>(R.id.tvSureCou)?.singleClickListener {
            // An empty amount, one that is not a number, or one equal to 0 is rejected before any
            // request is sent.
            if (findViewById<MyEditText>(R.id.edit_money)?.text
                    .toString()
                    .trim { it <= ' ' }.isEmpty() || (findViewById<MyEditText>(R.id.edit_money)?.text
                    .toString()
                    .trim { it <= ' ' }.toDoubleOrNull() ?: 0.0) == 0.0
            ) {
                ToastUtils.showShort("请输入金额")
            } else {
                // coupon_money mirrors the trimmed edit_money text through afterTextChanged, so
                // both branches below yield the amount the user typed.
                val money = findViewById<MyTextView>(R.id.coupon_money)?.text.toString().trim {
                    it <= ' '
                }
                val num = peopleList.size.toString()
                var amount = ""
                amount = if (!TextUtils.isEmpty(
                        findViewById<MyEditText>(R.id.edit_money)?.text
                            .toString()
                            .trim { it <= ' ' })
                ) {
                    findViewById<MyTextView>(R.id.coupon_money)?.text
                        .toString()
                        .trim { it <= ' ' }

                } else {
                    money
                }
                // The receiver UIDs are serialized by GsonUtils into a JSON array for
                // "receiverUser".
                val list = peopleList.map { it.UID }


                // 标记：本次创建的优惠券支付成功后，再自动回到外部页面
                waitingOwnAppointCoupon = true
                // The server reply comes back on vm.liveData as MasterBeans and is handled in
                // initObserver.
                vm?.AddMasterBonus(
                    mapOf(
                        "getway" to "1",
                        "type" to type.toString(),
                        "amount" to amount,
                        "receiverUserSource" to "2",
                        "number" to num,
                        "finishDate" to finishDate,
                        "receiverUser" to GsonUtils.toJson(list),
                        "couponAttr" to couponAttr.toString()
                    )
                )
            }
        }
        findViewById<MyEditText>(R.id.edit_money)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // For example, typing " 80 " shows "80" in coupon_money and a total of 80 on the
            // button; clearing the box puts "50" back from the tag.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<MyEditText>(R.id.edit_money)?.text.toString()
                        .trim { it <= ' ' }.isNotEmpty()
                ) {
                    findViewById<MyTextView>(R.id.coupon_money)?.text =
                        findViewById<MyEditText>(R.id.edit_money)?.text.toString()
                            .trim { it <= ' ' }

                } else {
                    findViewById<MyTextView>(R.id.coupon_money)?.text =
                        findViewById<MyTextView>(R.id.coupon_money)?.tag as String

                }
                setNum()
            }
        })

        (findViewById<MyTextView>(R.id.coupon_time))?.singleClickListener {
            // The picker is built on the first tap and kept; later taps only show it again,
            // keeping the last selection.
            if (pvTime != null) {
                pvTime?.show()
            } else {
                val selectStartedDate = Calendar.getInstance()
                val selectEndDate = Calendar.getInstance()
                // The selectable range runs from now to one year ahead.
                selectEndDate.add(Calendar.YEAR, 1)
                //时间选择器

                pvTime = TimePickerBuilder(this@CouponOneActivity, OnTimeSelectListener { date, _, _, _ ->
                    val sEndTime = SimpleDateFormat("yyyy-MM-dd")

                    // Only year, month and day are kept, matching the picker type that shows just
                    // those three columns.
                    finishDate = sEndTime.format(date)
                    findViewById<MyTextView>(R.id.coupon_time)?.text = sEndTime.format(date)


                })
                    .setRangDate(selectStartedDate, selectEndDate)
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTimeSelectChangeListener({ date, v ->
                        val cusDate =
                            MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                        MyTimeUtils.minIntervalFormat(cusDate)
                        if (pvTime != null && pvTime!!.isLunarCalendar()) {
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            pvTime?.setTitleText(format.format(date))
                        } else {
                            val sTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            pvTime?.setTitleText(sTime.format(date))
                        }
                    })
                    .setTitleText("开抢时间")
                    .build()

                pvTime?.pureTimeSelect(true)

                // The picker opens on the current date.
                pvTime?.setDate(Calendar.getInstance())

                pvTime?.show()
            }
        }

        // true means paying from balance, using the order ID and payType from BonusBean; false
        // means an external channel through getPayMsg. BonusBean is already filled by the
        // MasterBeans observer before the dialog is shown.
        payDialog?.setCallback {
            // 标记：已进入支付流程，后续自动回退依赖支付成功回调
            waitingOwnAppointCoupon = true

            if (it) {
                val map = hashMapOf<String, String>()
                map["doid"] = BonusBean.ID.toString()
                map["type"] = BonusBean.payType.toString()
                one2oneViewModel.payBalance(map)
            } else {
                getPayMsg()
            }
        }

        // The loading shown here is hidden by the fastPayResultDataVo or quickPayResult observers.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
        }

        // The screen is fixed to designated issuing: the open-mode layout is hidden and the
        // specify layout shown, with type set to 3 below.
        findViewById<MyTextView>(R.id.couponType)?.text = "指定发放"
        findViewById<LinearLayout>(R.id.ll_open).gone()
        findViewById<LinearLayout>(R.id.ll_specify).visible()
        findViewById<TextView>(R.id.tishi)?.text = "～发放优惠券时，将不会收取任何费用，当用户领取并下单后，您需支付100%的优惠券面值"

        type = 3

        // Item 0 sets couponAttr to 2 and item 1 sets it to 1; the dialog's second callback value
        // is not used.
        findViewById<MyTextView>(R.id.coupon_shu)?.singleClickListener {
            val items = arrayListOf(
                ItemBean("专属商城优惠券", 0),
                ItemBean("专属咨询优惠券", 1)
            )
            val mItemSelectDialog = ItemSelectDialog.getInstance(this)
            mItemSelectDialog?.show()
            mItemSelectDialog?.setItems(items) { position, _ ->
                if (position == 0) {
                    findViewById<MyTextView>(R.id.coupon_shu)?.text = "专属商城优惠券"
                    couponAttr = 2
                } else if (position == 1) {
                    findViewById<MyTextView>(R.id.coupon_shu)?.text = "专属咨询优惠券"
                    couponAttr = 1
                }
            }
        }
        // The first button text comes from the default "50" and the single receiver.
        setNum()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_one
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so payPageSign on the app instance marks this page each time it
        // comes to the front.
        appInstance()?.payPageSign = "PAY_WelCou"
    }

    /**
     * Runs on the main thread; EventBus calls it, and the observers below call it directly with
     * null or with an "AppointCoupon" event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(mPaySuccess: PaySuccess?) {
        if (mPaySuccess == null || mPaySuccess.platform == "AppointCoupon") {
            // Only an "AppointCoupon" event, or a direct call with null, that arrives while this
            // screen is waiting on its own coupon closes the page. Payment events meant for other
            // screens fall through here.
            if (!waitingOwnAppointCoupon) return
            finishWithCouponResult("发放成功")
        }
    }

    /**
     * Clearing the flag first makes any later event return early, so the page finishes once.
     * titles and introduction both carry the amount text and images carries the finish date.
     * finish runs only in the message callback.
     */
    private fun finishWithCouponResult(msg: String) {
        waitingOwnAppointCoupon = false
        val easeActionBean = EaseActionBean()
        easeActionBean.titles = findViewById<MyTextView>(R.id.coupon_money).text.toString()
        easeActionBean.introduction = findViewById<MyTextView>(R.id.coupon_money).text.toString()
        easeActionBean.images = finishDate
        easeActionBean.pageType = couponAttr.toString() // 专属券属性
        val data = Intent()
        data.putExtra("KEY", easeActionBean)
        setResult(Activity.RESULT_OK, data)
        showShortMsg(msg, this) {
            finish()
        }
    }

    /**
     * Two right-side toolbar buttons are set up: the first opens the rules text in a bottom
     * dialog, the second opens WelfareRecordActivity.
     */
    override fun initToolbar() {
        super.initToolbar()


        findViewById<FrameLayout?>(R.id.commonRightImageLayout)?.let {
            it.visible()
        }


        findViewById<MyImageView>(R.id.commonRightImageChild)?.let {
            it.loadNormal(R.mipmap.fl_gz)
        }

        // 规则
        findViewById<FrameLayout>(R.id.commonRightImageLayout)?.let {
            it.setOnClickListener {
                val contentView: View =
                    LayoutInflater.from(this).inflate(R.layout.dialog_ruletext, null)
                val dialog = ButtomDialog(
                    this,
                    contentView,
                    true,
                    true
                )
                // ruleBonusText stays empty until the MasterBean reply from fetchData arrives, so
                // an early tap shows no rules.
                contentView.findViewById<TextView>(R.id.tvCont).text = ruleBonusText

                dialog.show()
            }
        }

        findViewById<FrameLayout?>(R.id.commonRightImageLayouts)?.let {
            it.visible()
        }

        findViewById<MyImageView>(R.id.commonRightImageChilds)?.let {
            it.loadNormal(R.mipmap.fl_jl)
        }

        // 记录
        findViewById<FrameLayout>(R.id.commonRightImageLayouts)?.let {
            it.setOnClickListener {
                startActivity(Intent(this@CouponOneActivity, WelfareRecordActivity::class.java))
            }
        }


    }


    /**
     * Builds the order map from BonusBean and the dialog's chosen channel and price, then asks
     * one2oneViewModel for payment data. Any exception is caught with no message, and then no
     * request is sent.
     */
    private fun getPayMsg() {
        try {
            val map = hashMapOf<String, String>()
            map["order_no"] = BonusBean.ID.toString()
            // With no dialog the text is "null", BigDecimal throws, and the catch below ends the
            // method.
            val cAmount = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = BonusBean.payType.toString()
            // Only the fast_pay channel adds the token number.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }

            val webPayUrl = G_WEBVIEW_PAY_URL
            // Order matters: when the URL contains both channel names and the mini program is
            // available, the first check wins and returns.
            if (webPayUrl.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    // 小程序通道：以元为单位提交
                    map["amount"] = cAmount.multiply(BigDecimal.valueOf(1L)).toString()
                    map["channel"] = "ada_wx_lite"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            if (webPayUrl.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = cAmount.multiply(BigDecimal.valueOf(1L)).toString()
                    map["channel"] = "xunhupay_wechat"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            // 默认场景：以分为单位提交
            map["amount"] = cAmount.multiply(BigDecimal.valueOf(100L)).toString()
            // The PaypalPayBean is stored only on this default path, with the amount already in
            // the ×100 form.
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    BonusBean.ID.toString(),
                    BonusBean.payType.toString(),
                    map["amount"] ?: ""
                )
            )
            one2oneViewModel.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    // 领取规则
    var ruleBonusText = ""
    /**
     * Holds the last creation reply; its ID and payType become the order number and type in both
     * payment paths.
     */
    var BonusBean = MasterBonuBean()
    var peopleList = arrayListOf<SelectReceiverBean>()
    var madapter = MasterBonusAdapter()
    override fun initObserver() {
        super.initObserver()
        // Inflated once when the observers are set up. Tapping a row flips its isCheck and redraws
        // the whole list.
        buttomView = LayoutInflater.from(this).inflate(R.layout.dialog_masterbonus, null)
        dialogView = ButtomDialog(
            this,
            buttomView!!,
            true,
            true
        )
        buttomView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = madapter
        madapter.setOnItemClickListener { _, _, position ->
            madapter.data[position].isCheck =
                !madapter.data[position].isCheck
            madapter.notifyDataSetChanged()

        }

        // 发放福利
        vm?.liveData?.observe(this, Observer {
            it.MasterBean?.let {
                ruleBonusText = it.RuleBonusText?.trim() ?: ""
            }

            it.MasterBeans?.let {
                BonusBean = it
                // isGotoPay 0 means the coupon needs no payment step; any other value opens the
                // pay dialog with the server amount.
                if (it.isGotoPay == 0) {
                    finishWithCouponResult("发放成功")
                } else {
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)

                }
            }
        })
        // 支付相关回调
        one2oneViewModel.liveData.observe(this, Observer {
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }
            it.one2oneCreateRenewOrderBean?.let {
                // A freeCode of "40800" goes straight to paySuccess(null), which finishes only
                // while waiting; any other code stores the order, sets the global balance (default
                // "0") and shows the dialog again.
                if (it.freeCode == "40800") {
                    paySuccess(null)
                } else {
                    o2oBean = it
                    G_BALANCE = it.balance ?: "0"
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)
                }

            }
            // On true, an "AppointCoupon" event is built so paySuccess accepts it, and that runs
            // before the dialog is dismissed; on false the dialog is only dismissed.
            it.payBalanceSuccess?.let {
                if (it) {
                    val mPaySuccess = PaySuccess()
                    mPaySuccess.platform = "AppointCoupon"
                    paySuccess(mPaySuccess)
                    payDialog?.dismiss()
                } else {
                    payDialog?.dismiss()

                }
            }
            // Payment-data failures only show a message; the dialog stays open and the waiting
            // flag stays set.
            it.payResultDataVoNew?.let {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.payResultDataVo?.let {
                try {
                    payDialog?.pay(it)

                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }

            // A failed quick pay only closes the dialog; a successful one goes through
            // paySuccess(null).
            it.quickPayResult?.let { success ->
                hideLoading2()
                payDialog?.dismiss()
                if (success) {
                    paySuccess(null)
                }
            }
        })

    }

    /**
     * Loads the master bonus data, whose MasterBean reply fills ruleBonusText.
     */
    override fun fetchData() {
        vm?.getMasterBonus()
    }

    /**
     * The button shows amount × receivers through mul, for example "80" × "1" gives "80". With no
     * receivers it shows a placeholder instead.
     */
    fun setNum() {
        if (peopleList.isEmpty()) {
            findViewById<TextView>(R.id.tvSureCou)?.text = "还未选择接收人"
        } else {
            val price =
                findViewById<MyTextView>(R.id.coupon_money)?.text.toString().trim { it <= ' ' }
            val num = peopleList.size.toString()
            var amount = ""

            amount = if (!TextUtils.isEmpty(
                    findViewById<MyEditText>(R.id.edit_money)?.text
                        .toString()
                        .trim { it <= ' ' })
            ) {
                findViewById<MyTextView>(R.id.coupon_money)?.text
                    .toString()
                    .trim { it <= ' ' }
            } else {
                price
            }

            val tvSureCou =
                "发放福利(" + (try { mul(amount, num) } catch (e: NumberFormatException) { return }) + "元)"
            findViewById<TextView>(R.id.tvSureCou)?.text = tvSureCou
        }


    }

    /**
     * Supplies the vm instance that initViews, initObserver and fetchData use.
     */
    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }

    /**
     * Both values are parsed directly as BigDecimal, for example mul("50", "1") gives "50". A
     * non-numeric value throws NumberFormatException.
     */
    fun mul(value1: String, value2: String): String {
        // The result's scale is the sum of both inputs' scales, so "12.5" × "2" gives "25.0", not
        // "25".
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        return b1.multiply(b2).toString()
    }


}
