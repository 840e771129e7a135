/*
 * Runs a new-user offer page where the user loads a list of masters, picks one, fills in name,
 * gender and birthday in an overlay, and pays a fixed price through a shared pay dialog. Control
 * passes through the view model in this order. fetchData requests the list, and an item click
 * wires up the form and the pay callback. The callback creates an order, and the observer turns
 * that order into a balance payment or a payment-info request. The observer then hands each
 * payment result to the dialog. onResume separately asks whether a WeChat mini-program payment
 * went through.
 */
package com.lorraro.providence.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.adapter.NewMasterListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.startMinePage
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.MyTimeUtils
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_new_user.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserActivity : BaseVmActivity<MasterViewModel>() {
    /**
     * Id of the order from the last ddCreateOrderBean result; paySuccess closes the page only when
     * it is set.
     */
    private var doid: String? = null
    override fun createVm(): MasterViewModel = MasterViewModel()
    override fun getLayoutId(): Int = R.layout.activity_new_user

    override fun initViews() {
        sTitle("新用户专享")
        // The answer comes back as quickPayResult in initObserver, which hides this loading
        // indicator.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            vm?.getQuickPayResult(it)
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Tapping the overlay outside the form hides it.
        ll_info.singleClickListener(block = {
            ll_info.gone()
        })
        // 拦截内容区域的点击，避免关闭弹层
        ll_info_view.singleClickListener(block = {

        })
        // Hiding the form does not clear the name, gender or birthday, so they carry over to the
        // next master clicked.
        ivCancle.singleClickListener(block = {
            ll_info.gone()
        })

    }

    /**
     * Set only by the picker's confirm callback; the pay callback refuses to create an order while
     * it is null.
     */
    var nsBean: MyTimeUtils.NSStringBean? = null
    /**
     * Called before the birthday picker and the gender dialog open.
     */
    fun hideSoftKeyboard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    /*双历选择*/
    var pvTime: TimePickerView? = null
    /**
     * Sent as birth_type: "1" for solar, "2" for lunar, chosen by the tab the user confirmed in;
     * starts as solar.
     */
    var birth_type = "1"
    override fun openEventBus(): Boolean = true
    override fun fetchData() {
        // Same dpid as the order request below, up to ten masters, tagged with the app channel.
        var map = mutableMapOf<String, String>()
        map["dpid"] = "38"
        map["limit"] = "10"
        map["source"] = G_CHANNEL
        map["type"] = ""
        vm?.activityMasterList(map)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog appears, so the question is asked once per flag,
        // not on every resume.
        if (MyConstants.WX_MINIPAY_STATUS) {
            MyConstants.WX_MINIPAY_STATUS = false
            // The dialog goes to whatever activity is on top, which need not be this one.
            val dialog = CommonDialog.instance
            dialog?.showInActivity(ActivityUtils.getTopActivity())
            dialog?.title("是否支付成功？")
            dialog?.enterText("我已支付")
            dialog?.cancelText("重新支付")
            // Only type 0 is acted on; any other value does nothing here.
            dialog?.setOnClick { type ->
                if (type == 0) {
                    // JF and CZ open the mine page, SP first returns to the main activity, and any
                    // other type is handled as an order payment.
                    when (MyConstants.WX_PAY_TYPE) {
                        "JF" -> {
                            startMinePage(ActivityUtils.getTopActivity())
                        }
                        "CZ" -> {
                            startMinePage(ActivityUtils.getTopActivity())
                        }
                        "SP" -> {
                            finish2MainActivity()
                            startMinePage(ActivityUtils.getTopActivity())
                        }
                        else -> {
                            // On these two screens success is posted as HasPaySh; elsewhere the
                            // app returns to main and opens the order list with argument 4.
                            if (ActivityUtils.getTopActivity() is ShareListAllActivity || ActivityUtils.getTopActivity() is MemberMainActivity) {
                                val eventBus = EventBus.getDefault()
                                eventBus.post(HasPaySh())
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

    override fun initObserver() {
        super.initObserver()
        // Each emission is checked field by field in this order, so a model carrying several
        // results runs every matching branch.
        vm?.liveData?.observe(this, Observer<MasterViewModel.MasterModel> {
            it?.ddCreateOrderBean?.let { resultVo ->
                doid = resultVo.doid
                // Balance payment settles the order directly by doid; any other method first needs
                // payment info from getPayMsg.
                if (payDialog?.payByBalance() == true) {
                    val map = mutableMapOf<String, String>()
                    map["doid"] = resultVo.doid ?: ""
                    vm?.payBalance(map)
                } else {
                    getPayMsg(resultVo)
                }
                hideLoading2()
            }
            // A true balance result goes through the same paySuccess path as EventBus events,
            // marked with platform YE.
            it?.payBalanceSuccess?.let {
                hideLoading2()
                if (it) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }
            it?.payResultDataVoNew?.let {
                hideLoading2()
                try {
                    // An exception while the dialog starts the payment becomes a failure message.
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it?.payResultDataVo?.let {
                hideLoading2()
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it?.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            it?.quickPayResult?.let {
                hideLoading2()
                // The dialog closes on any quick-pay answer; only true counts as success, and
                // paySuccess then gets no event object.
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
            it?.masterListBean?.let { data ->
                hideLoading2()
                iv_head.loadRound(data.banner.fullImageUrl(), 0.dp)
                // teacherList appends every emission's masters, while a new adapter is built from
                // this emission's list alone.
                teacherList.addAll(data.masterlist!!)
                var adapter = NewMasterListAdapter()
                recy.adapter = adapter
                adapter.addData(data.masterlist!!)
                // Every item click registers new listeners and a new pay callback. The callback
                // therefore uses the position of the last clicked master, and the gender is read
                // back from its label for each click.
                adapter.setOnItemClickListener { _, view, position ->
                    checkId = position
                    ll_info.visible()
                    selectBirthday.singleClickListener {
                        hideSoftKeyboard(selectBirthday)
                        // The picker is built on the first tap and reused, so later taps keep its
                        // first range and title.
                        if (pvTime != null) {
                            pvTime?.show()
                            return@singleClickListener;
                        }
                        val calendar = Calendar.getInstance()
                        // The range runs from 1900 to three years after today; month index 1 is
                        // February because Calendar months count from zero.
                        calendar.set(1900, 1, 1)
                        val calendar1 = Calendar.getInstance()
                        calendar1.add(Calendar.YEAR, 3)
                        pvTime = TimePickerBuilder(
                            ActivityUtils.getTopActivity()
                        ) { date, date1, v, type: String ->
                            val bean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                            nsBean = bean
                            if (type == "阳历") {
                                birth_type = "1"
                                selectBirthday.text = "阳历 ${bean.solarCalendarString}"
                            } else {
                                birth_type = "2"
                                selectBirthday.text = "农历 ${bean.lunarCalendarString}"
                            }
                            selectBirthday.setTextColor(Color.parseColor("#333333"));
                        }.setRangDate(calendar, calendar1).setLabel("年", "月", "日", "时", "分", "秒")
                            .setTimeSelectChangeListener { date, viewOfTime ->
                                val bean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                                // While the user scrolls, the title previews the date in whichever
                                // calendar the picker shows.
                                if (pvTime?.isLunarCalendar() == true) {
                                    pvTime?.setTitleText("农历：${bean.normalLunarCalendarString}");
                                } else {
                                    pvTime?.setTitleText("阳历：${bean.solarCalendarString}");
                                }
                            }.setTitleText("阳历：${TimeUtils.date2String(Date(),
                                TimeUtils.getSafeDateFormat(
                                    "yyyy-MM-dd HH:mm"
                                )
                            )}")
                            .build()
                        pvTime?.setDate(Calendar.getInstance());
                        pvTime?.show()
                    }
                    // "男" gives "1", "女" gives "2", and any other label gives an empty code, which
                    // is sent unchanged if nothing is picked.
                    var sex = when (registerSex.text.toString()) { "男" -> "1"; "女" -> "2"; else -> "" }
                    registerSex.singleClickListener {
                        hideSoftKeyboard(registerSex)
                        var itemBeanArrayList = arrayListOf(ItemBean("男", 0), ItemBean("女", 1))
                        val singleton = ItemSelectDialog.getInstance(ActivityUtils.getTopActivity())
                        singleton?.show()
                        // Item index 0 or 1 maps to code "1" or "2", and the label is updated to
                        // match.
                        singleton?.setItems(itemBeanArrayList) { i, sexBean ->
                            registerSex.text = sexBean.text ?: ""
                            when (i) {
                                0 -> sex = "1"
                                1 -> sex = "2"
                            }
                            registerSex?.setTextColor(Color.parseColor("#333333"));
                        }
                    }

                    enter?.setOnClickListener {
                        ll_info.gone()
                        payDialog?.show()
                        // The offer price is fixed here and is not taken from the chosen master.
                        payDialog?.setPrice("29.9")
                    }

                    // Runs when the user confirms in the pay dialog; the resulting
                    // payActivityOrder answer arrives as ddCreateOrderBean.
                    payDialog?.setCallback {
                        if (nsBean == null) {
                            showShortMsg("请选择生日")
                            return@setCallback
                        }
                        ll_info.gone()
                        var map2 = mutableMapOf<String, String>()
                        // The master comes from the position captured at click time; a missing UID
                        // throws here.
                        map2["muid"] = data.masterlist!![position].UID!!
                        map2["dpid"] = "38"
                        map2["truename"] = registerName.text.toString()
                        map2["sex"] = sex //1:男、2:女
                        map2["source"] = G_CHANNEL
                        // A birthday has been picked at this point, so nsBean is set.
                        map2["birthday"] = nsBean!!.solarCalendarString!!
                        map2["birthday_lunar"] = nsBean!!.lunarCalendarString
                        map2["birth_type"] = birth_type//1:阳历、2:农历
                        vm?.payActivityOrder(map2)
                    }

                }
            }
        })
    }


    /**
     * Position of the last clicked master, or -1 before any click.
     */
    var checkId = -1
    var teacherList = arrayListOf<MasterListBean.ListBean>()
    /**
     * Created on first access and shared by every payment step on this page.
     */
    private val payDialog by lazy { PayDialog.getInstance(this) }

    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            var map = hashMapOf<String, String>()
            map["order_no"] = resultVo?.doid ?: ""
            // A missing price becomes "0"; an unparsable one throws, and the empty catch ends the
            // method with no request.
            val price = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            val totalAmount = BigDecimal(price)
            map["channel"] = payDialog?.getChannel() ?: ""
            // Fast pay also sends the stored quick-pay token.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            map["type"] = "DD"

            // When the web-pay URL names this mini-program channel and the dialog allows it, the
            // amount keeps the price's own units and the request goes out at once.
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable()==true) {
                map["amount"] = totalAmount.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "ada_wx_lite"
                vm?.getPayMsg(map)
                return
            }

            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable()==true) {
                map["amount"] = totalAmount.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "xunhupay_wechat"
                vm?.getPayMsg(map)
                return
            }

            // Other channels get the amount times 100, so 29.9 becomes "2990.0", where the
            // mini-program branches send "29.9".
            map["amount"] = totalAmount.multiply(BigDecimal.valueOf(100)).toString()

            // The dialog keeps order number, type and this amount for a PayPal payment.
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    resultVo?.doid ?: "",
                    "DD",
                    map["amount"] ?: ""
                )
            )
            // The request is sent here only when neither the WeChat mini-program nor SumaPay is
            // selected.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                vm?.getPayMsg(map)
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Receives PaySuccess events on the main thread, and is also called directly by the observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        // 判断当前Activity是否存在
        if (!ActivityUtils.isActivityAlive(this)) return
        // Any sign other than PAY_ORDER on the app instance is ignored.
        if (appInstance()?.payPageSign != "PAY_ORDER") return
        // 非当前订单页支付成功，不处理

        showShortMsg("支付成功", this) {
            // The page closes after the message only if it created an order.
            if (doid != null) {
                ActivityUtils.finishActivity(this, true)
            }
        }

    }


}
