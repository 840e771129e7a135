/*
 * Collects the settings for a red-packet giveaway and sends them to the server. It then pays for
 * the giveaway through a dialog and closes the activity once payment succeeds. initObserver
 * inflates the requirement picker, loads the defaults through CouponViewModel and wires two
 * LiveData observers. initViews wires the inputs, the time picker and the submit button.
 * Submitting calls AddMasterBonus, and its reply stores bonusBean and opens PayDialog. The
 * dialog's callback then sends a balance or channel payment through One2oneViewModel, whose
 * results feed back into the same observers. initObserver must run before the picker dialog is
 * opened, because DailogShow unwraps buttomView and dialogView with !!.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MasterBonusAdapter
import com.lorraro.providence.adapter.MasterBonusListAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.CouponViewModel
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.util.ButtomDialog
import com.lorraro.providence.util.MyTimeUtils
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//开红包
class RedPacketFragment : BaseVmFragment<CouponViewModel>() {

    /**
     * Built on first use from the host activity. initViews and initObserver both wire this
     * instance, so they share one dialog for setup and for payment results.
     */
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(requireActivity()) }

    /**
     * Replaced by the order returned from AddMasterBonus. The pay callback and getPayMsg read its
     * ID and payType, so they rely on that reply having arrived first.
     */
    var bonusBean = MasterBonuBean()
    /**
     * Built directly as a field rather than through the base class's createVm. It carries only the
     * payment requests, and its LiveData is observed in initObserver.
     */
    private val one2oneViewModel = One2oneViewModel()

    /**
     * Kept as a field but not read anywhere in this class.
     */
    private var reallyPrice = 0.0f
    override fun getLayoutId() = R.layout.fragment_redpacket


    /**
     * Left empty, so showing or hiding the fragment has no effect here.
     */
    override fun onShow(show: Boolean) {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Asks for the red-packet defaults. The reply arrives as liveData.masterBean and fills the
     * requirement list, the default amount and the default count.
     */
    override fun fetchData() {
        vm?.getMasterBonus()

    }


    /**
     * The inflated layout and the bottom dialog for the requirement picker. Both are created in
     * initObserver and reused on every open.
     */
    var buttomView: View? = null
    var dialogView: ButtomDialog? = null
    /**
     * Used to build the default start time, in the same pattern the picker callback uses to
     * overwrite it.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Captured once when the fragment is constructed, so the default start time is the creation
     * time rather than the submit time.
     */
    val date = Date(System.currentTimeMillis())
    var requirement = ""
    /**
     * Sent as "startDate". It keeps the creation time unless the user picks a time in pvTime.
     */
    var startDates = "" + simpleDateFormat.format(date)


    /**
     * Registers every click and text listener. The requirement list shown here (madapterList)
     * mirrors the checked rows of the picker dialog (madapter).
     */
    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViews).adapter = madapterList
        // A delete tap on a chosen requirement must also clear its tick in the picker. Otherwise
        // the next confirm in DailogShow would add it back.
        madapterList.setOnItemChildClickListener { adapter, view, posiy ->
            if (view.id == R.id.ivDeletes) {
                //取消弹窗列表中对应条目的选中状态
                for (index in 0 until madapter.data.size) {
                    // Rows are matched by iD, so a duplicate iD in the picker clears every
                    // matching row.
                    if (madapter.data.get(index)!!.iD == madapterList.data.get(posiy)!!.iD) {
                        val view: ImageView? =
                            madapter.getViewByPosition(index, R.id.tvSelecters) as? ImageView
                        view?.isSelected = false
                        madapter.data.get(index)!!.isCheck = false
                    }
                }
                // The row is removed only after the picker loop, because the loop reads it by
                // posiy.
                madapterList.remove(madapterList.getItem(posiy))
            }
        }

        // Switches between total-amount mode (selected, label "红包总金额") and per-person mode. This
        // state later picks getway "2" or "1" and how setNum prices the button.
        requireView().findViewById<LinearLayout>(R.id.llSelecter).setOnClickListener {
            var view = requireView().findViewById<ImageView>(R.id.tvSelecter)
            view.isSelected = !view.isSelected
            requireView()
                .findViewById<TextView>(R.id.tvType).text =
                if (view.isSelected) "红包总金额" else "人均可得红包金额"
            // Refreshes the button total for the new mode.
            setNum()
        }
        // Opens the requirement picker, which needs initObserver to have built dialogView.
        requireView().findViewById<LinearLayout>(R.id.llStatu).setOnClickListener {
            DailogShow()
        }


        var llTime = requireView().findViewById<LinearLayout>(R.id.llTime)
        // The picker is built on the first tap only. Later taps reuse pvTime, which keeps the
        // range fixed from that first build.
        llTime?.singleClickListener {
            if (pvTime != null) {
                pvTime?.show()
                return@singleClickListener
            }
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // Limits the choice to the span from now to one year ahead, as of the first tap.
            endDate.add(Calendar.YEAR, 1)

            // The select callback is the only place that changes startDates. The change listener
            // below only updates the picker title.
            val timeBuilder = TimePickerBuilder(
                activity
            ) { date, view, dates, currentDate ->
                //选中事件回调
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Uses the same "yyyy-MM-dd HH:mm:ss" form as the default, so the server gets one
                // format either way.
                var times = simpleDateFormat.format(date)
                startDates = times
                requireView().findViewById<TextView>(R.id.tvTime).text = simpleDateFormat.format(date)
            }
                .setRangDate(startDate, endDate)
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, currentDate ->
                    MyTimeUtils.minIntervalFormat(
                        MyTimeUtils.getTimeByDate(
                            date,
                            pvTime?.forgetHour()
                        )
                    )
                    // Both branches set the title to the same formatted date.
                    if (pvTime?.isLunarCalendar == true) {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        pvTime?.setTitleText(simpleDateFormat.format(date))
                    } else {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        pvTime?.setTitleText(simpleDateFormat.format(date))
                    }

                }
                .setTitleText("开抢时间")
            // Built once and then kept in pvTime for later taps.
            pvTime = timeBuilder.build()
            pvTime?.pureTimeSelect(true);
            // Opens on the current time, which lies at the lower edge of the allowed range.
            pvTime?.setDate(Calendar.getInstance())
            pvTime?.show()
        }


        // Checks the inputs first, then builds the request map sent by AddMasterBonus.
        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
            var money = requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()
            var num = requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString().trim()
            // Text that does not parse counts as 0.0, so "", "abc" and "0" all show the amount
            // prompt.
            if (money.isEmpty() || (money.toDoubleOrNull() ?: 0.0) == 0.0) {
                ToastUtils.showShort("请输入金额")
            } else if (num.isEmpty() || (num.toDoubleOrNull() ?: 0.0) == 0.0) {
                ToastUtils.showShort("请输入人数")
            } else {
                // Reset before joining, so repeated submits do not pile up IDs.
                requirement = ""
                if (madapterList.data.size != 0) {
                    // Joins the chosen requirement IDs with commas. DailogShow inserts each item
                    // at index 0, so picker rows 3 and 7 give the string "7,3".
                    for (index in 0 until madapterList.data.size) {
                        requirement = if (TextUtils.isEmpty(requirement)) {
                            "" + madapterList.data.get(index)!!.iD
                        } else {
                            requirement + "," + madapterList.data.get(index)!!.iD
                        }
                    }
                }
                // "2" when total-amount mode is selected, otherwise "1", sent as "getway".
                var boolean2 =
                    if (requireView().findViewById<ImageView>(R.id.tvSelecter).isSelected) "2" else "1"
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim())) {
                    money = requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()
                }
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString().trim())) {
                    num = requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString()
                        .trim()
                }
                // The reply arrives as liveData.masterBeans in initObserver, which either finishes
                // the activity or opens the pay dialog.
                vm?.AddMasterBonus(
                    mapOf(
                        "getway" to boolean2,
                        "type" to "1",
                        "amount" to money,
                        "number" to num,
                        "requirement" to requirement,
                        "startDate" to startDates
                    )
                )
            }
        }


        // Mirrors the typed amount into tv_Peoples, then reprices the button.
        requireView().findViewById<EditText>(R.id.etPeoples)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Non-blank input is copied into tv_Peoples.
                    if (requireView().findViewById<EditText>(R.id.etPeoples).getText().toString().trim().length > 0) {
                        requireView().findViewById<TextView>(R.id.tv_Peoples).setText(
                            requireView().findViewById<EditText>(R.id.etPeoples).getText().toString()
                                .trim()
                        )
                        requireView().findViewById<EditText>(R.id.etPeopleNum).getText()
                            .toString().trim().length
                    } else {
                        // When the field is cleared, the server default kept in the tag by
                        // initObserver is restored. If the tag is not yet set, the label keeps its
                        // text.
                        val text1 =
                            requireView().findViewById<TextView>(R.id.tv_Peoples).tag as? String
                        text1?.let {
                            requireView().findViewById<TextView>(R.id.tv_Peoples).setText(it)
                        }

                    }
                    // Runs on every change, blank input included, so the button label always
                    // matches the fields.
                    setNum()
                }
            })

        requireView().findViewById<EditText>(R.id.etPeopleNum)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Same mirroring as the amount field, for the count and et_PeopleNum.
                override fun afterTextChanged(s: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.etPeopleNum).getText().toString().trim().length > 0
                    ) {
                        requireView().findViewById<TextView>(R.id.et_PeopleNum).setText(
                            requireView().findViewById<EditText>(R.id.etPeopleNum).getText().toString()
                                .trim()
                        )
                        requireView().findViewById<EditText>(R.id.etPeoples).getText()
                            .toString().trim().length
                    } else {
                        // The tag holds TuiNumber from the defaults response.
                        val text1 = requireView().findViewById<TextView>(
                            R.id.et_PeopleNum
                        ).tag as? String
                        text1?.let {
                            requireView().findViewById<TextView>(R.id.et_PeopleNum).setText(it)
                        }

                    }
                    setNum()
                }
            })


        // The boolean chooses the route. true pays from the balance against bonusBean's ID and
        // payType, and false goes to the channel flow in getPayMsg.
        payDialog?.setCallback {
            if (it) {
                // The reply comes back as payBalanceSuccess in the one2oneViewModel observer.
                var map = HashMap<String, String>()
                map["doid"] = bonusBean.ID.toString()
                map["type"] = bonusBean.payType.toString()
                one2oneViewModel.payBalance(map)
            } else {
                getPayMsg()
            }
        }
        // Shows a loader that quickPayResult or fastPayResultDataVo later hides.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
        }

    }

    /**
     * Runs on the main thread for PaySuccess events and is also called directly by the observers.
     * The argument is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(data: PaySuccess?) {
        // Returns early when the host activity is no longer alive, since the handler calls
        // requireActivity and finish.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val myApplication = appInstance()
        // Acts only while this page owns the payment marker set in onResume. A success meant for
        // another page is ignored.
        if (myApplication?.payPageSign != "PAY_WelRED") {
            return
        }
        Log.e("余额支付成功", "initObserver: _--------" )
        ToastUtils.showShort("余额支付成功")
        // Finishes the host activity after the message.
        showShortMsg("发送成功", requireActivity()) {
            activity?.finish()
        }


    }

    /**
     * Builds the channel payment request from bonusBean and the dialog's price and channel. The
     * whole body sits in a try, so any exception thrown here ends the method without sending
     * anything.
     */
    private fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = bonusBean.ID!!
            // The price is held as a BigDecimal so the yuan and fen conversions below stay
            // decimal.
            val bigDecimal = BigDecimal(payDialog?.getFormerPayPrice().toString() ?: "0")
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = bonusBean.payType!!


            // Only fast_pay requests carry the dialog's token_no.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            // The global pay URL picks the channel. The two mini-program channels send yuan only
            // when the mini-program is available, and otherwise the request falls through to fen.
            val url = G_WEBVIEW_PAY_URL
            //支付地址包含ada_wx_lite且微信小程序可用时,走ada_wx_lite渠道,金额按元
            if (url.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] =
                        bigDecimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "ada_wx_lite"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            if (url.contains("xunhupay_wechat")) {
                //支付地址包含xunhupay_wechat且微信小程序可用时,走xunhupay_wechat渠道,金额按元
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] =
                        bigDecimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "xunhupay_wechat"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            //其他渠道金额按分
            map["amount"] =
                bigDecimal.multiply(BigDecimal.valueOf(100)).toString()
            // Reached when neither mini-program branch returned. A price of 12.5 becomes "1250.0"
            // here, while the branches above send "12.5".
            one2oneViewModel.getPayMsg(map)

        } catch (e: Exception) {
        }
    }


    /**
     * Shows the picker. Its confirm button rebuilds madapterList from scratch out of the picker
     * rows that are checked.
     */
    private fun DailogShow() {
        dialogView!!.show()
        //确认事件
        buttomView!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Clears the old list first, so confirming twice does not duplicate entries.
            madapterList.setNewInstance(null)

            for (index in 0 until madapter.data.size) {
                // The checked state is read from each row's ImageView when the row is laid out,
                // else from the bean's isCheck flag.
                val book: ImageView? = madapter.getViewByPosition(index, R.id.tvSelecters) as? ImageView

                // Rows not laid out give a null view, so the Elvis operator falls back to the
                // bean's isCheck flag.
                if (book?.isSelected ?: madapter.data[index]!!.isCheck) {
                    // Inserting at index 0 reverses the order. Checked rows A then B end up as B,
                    // A.
                    madapterList.addData(0, madapter.data[index])
                }
            }
            dialogView!!.dismiss()
        }

    }

    /**
     * The picker rows (madapter) and the chosen list shown on the page (madapterList). Both are
     * created with the fragment, before initObserver attaches them.
     */
    var madapter = MasterBonusAdapter()
    var madapterList = MasterBonusListAdapter()
    /**
     * Builds the requirement picker and observes both view models. DailogShow and every pay result
     * depend on this setup.
     */
    override fun initObserver() {
        super.initObserver()
        val mInflater = LayoutInflater.from(activity)
        // Inflated with a null parent, because ButtomDialog hosts the view.
        buttomView = mInflater.inflate(R.layout.dialog_masterbonus, null)

        dialogView = ButtomDialog(requireActivity(), buttomView!!, true, true)

        buttomView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = madapter
        //选中事件
        madapter.setOnItemClickListener { adapter, view, position ->
            val tb: MasterBonusBean.RequirementListBean = madapter.data[position]!!
            // Only flips the bean flag. notifyDataSetChanged redraws the rows, and DailogShow
            // reads the state back.
            tb.isCheck = !tb.isCheck
            madapter.notifyDataSetChanged()
        }


        vm?.apply {
            // One update can carry both the defaults (masterBean) and the created order
            // (masterBeans). They are handled independently.
            liveData?.observe(this@RedPacketFragment, Observer {
                val masterBean = it.masterBean
                if (masterBean != null) {
                    // Unwrapped with !!, so a defaults reply without RequirementList throws here.
                    val requirementList = masterBean.RequirementList!!
                    Log.e(
                        "----------------",
                        "initObserve11r: ${requirementList.size}"
                    )

                    // Posts the rule text in a Message with arg1 = 101 to any EventBus subscriber
                    // that handles Message.
                    var data1: Message = Message().apply {
                        arg1 = 101
                        obj = masterBean.RuleText
                    }
                    EventBus.getDefault().post(data1)


                    // Appends to the picker rows, so a second defaults reply adds the same rows
                    // again.
                    madapter.addData(masterBean.RequirementList!!)
                    requireView().findViewById<TextView>(R.id.tv_Peoples)
                        .setText(masterBean.TuiAmount)
                    // The tags keep TuiAmount and TuiNumber so that the text watchers can restore
                    // them when their field is cleared.
                    requireView().findViewById<TextView>(R.id.tv_Peoples).tag = masterBean.TuiAmount
                    requireView().findViewById<TextView>(R.id.et_PeopleNum).tag = masterBean.TuiNumber
                    requireView().findViewById<TextView>(R.id.et_PeopleNum)
                        .setText(masterBean.TuiNumber)
                    setNum()
                }
                val masterBeans = it.masterBeans
                if (masterBeans != null) {
                    Log.e(
                        "----------------",
                        "initObserve22r: $masterBeans"
                    )
                    // Stored before the dialog opens, because the pay callback and getPayMsg read
                    // ID and payType from it.
                    this@RedPacketFragment.bonusBean = masterBeans
                    // isGotoPay == 0 means no payment step. The fragment shows a message and
                    // finishes.
                    if (masterBeans.isGotoPay == 0) {
                        showShortMsg("支付成功", requireActivity()) {
                            activity?.finish()
                        }

                    } else {
                        // The ID, payType and amount are handed to PayDialog through a
                        // PaypalPayBean. The amount is unwrapped with !!.
                        payDialog?.setPaypalPayBean(
                            PaypalPayBean(
                                masterBeans.ID.toString(),
                                masterBeans.payType.toString(),
                                masterBeans.amount!!
                            )
                        )
                        // Opens the dialog before setting the price, which passes null when amount
                        // is null.
                        payDialog?.show()
                        payDialog?.setPrice(masterBeans.amount?.toString())

                    }

                }

            })

        }
        // Each field of the payment state is checked on its own, so one update can drive several
        // branches.
        one2oneViewModel.liveData.observe(this, Observer {

            // Hides the loader, then hands the dialog the returned URL, unwrapped with !!.
            it.payResultDataHpj.let { payResultDataHpj ->
                if (payResultDataHpj != null) {
                    hideLoading2()
                    payDialog?.payHpj(payResultDataHpj.url!!)
                }
            }
            it.one2oneCreateRenewOrderBean.let { one2oneCreateRenewOrderBean ->
                if (one2oneCreateRenewOrderBean != null) {
                    // Any freeCode of "40800" skips the dialog and takes the success path
                    // directly.
                    if (one2oneCreateRenewOrderBean.freeCode.equals("40800")) {
                        paySuccess(null)
                    } else {
                        //正常情况,调起支付弹窗
                        o2oBean = one2oneCreateRenewOrderBean
                        // Stores the order's balance in the global, using "0" when it is absent.
                        G_BALANCE = one2oneCreateRenewOrderBean.balance ?: "0"
                        payDialog?.show()
                        payDialog?.setPrice(one2oneCreateRenewOrderBean.amount)
                    }

                }
            }

            // false only closes the dialog. true also runs paySuccess, which still needs the
            // "PAY_WelRED" marker.
            it.payBalanceSuccess.let { payBalanceSuccess ->

                if (payBalanceSuccess != null) {
                    Log.e("余额支付成功", "initObserver: $payBalanceSuccess" )
                    if (payBalanceSuccess) {
                        var PlatForm_YE = PaySuccess()
                        PlatForm_YE.platform = "YE"
                        paySuccess(PlatForm_YE)
                        payDialog?.dismiss()
                    } else {
                        payDialog?.dismiss()
                    }
                }
            }
            // Failures thrown by the dialog's payment calls are caught and shown as "支付失败".
            it.payResultDataVoNew.let { result ->

                result?.let { payReailltyDataVo ->
                    hideLoading2()
                    try {
                        payDialog?.payNew(payReailltyDataVo)
                    } catch (e: Exception) {
                        showShortMsg("支付失败")
                    }
                }
            }
            // Unlike the other branches, this one does not hide the loader.
            it.payResultDataVo.let { result ->
                result?.let { payDataVo ->
                    try {
                        payDialog?.pay(payDataVo)
                    } catch (e: Exception) {
                        showShortMsg("支付失败")
                    }
                }
            }
            // Fast-pay results also close the loader opened by the quick-pay check listener.
            it.fastPayResultDataVo.let { fastPayResultData ->
                if (fastPayResultData != null) {
                    hideLoading2()
                    payDialog?.fastPay(fastPayResultData)

                }
            }

            // Always hides the loader and closes the dialog. Only true goes on to the success
            // path.
            it.quickPayResult.let { result ->
                if (result != null) {
                    hideLoading2()
                    payDialog?.dismiss()

                    if (result) {
                        paySuccess(null)
                    }
                }
            }
        })

    }


    //计算
    fun setNum() {
        // Reprices the submit button from the two fields and the mode toggle.
        var money = requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()
        var num = requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString().trim()
        // An empty, unparseable or zero amount or count shows the plain label with no total.
        if (money.isEmpty() || num.isEmpty() || (money.toDoubleOrNull() ?: 0.0) == 0.0 || (num.toDoubleOrNull() ?: 0.0) == 0.0) {
            // The plain label covers every case where a total can't be shown.
            requireView().findViewById<TextView>(R.id.tvSure).text = "发放福利"
        } else {
            // Per-person mode: the total is amount × count through mul, so an amount of 5 and a
            // count of 3 show "发放福利(15元)".
            if (!requireView().findViewById<ImageView>(R.id.tvSelecter).isSelected) {
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()))
                    money = requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString().trim()))
                    num = requireView().findViewById<EditText>(R.id.etPeopleNum).text.toString().trim()
                // Calls mul twice, once for the check and once for the text.
                requireView().findViewById<TextView>(R.id.tvSure).text =
                    if (!TextUtils.equals("0", mul(money, num))) "发放福利(${mul(money, num)}元)" else "发放福利"
            } else {
                // Total-amount mode: the typed amount is the total, so 20 shows "发放福利(20元)".
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()))
                    money = requireView().findViewById<EditText>(R.id.etPeoples).text.toString().trim()
                requireView().findViewById<TextView>(R.id.tvSure).text =
                    if (!TextUtils.equals("0", money)) "发放福利(${money}元)" else "发放福利"
            }
        }
    }

    /**
     * Supplies the CouponViewModel behind vm, whose liveData is observed in initObserver.
     */
    override fun createVm(): CouponViewModel {
        return CouponViewModel()
    }


    /**
     * Created on the first tap of llTime and reused afterwards.
     */
    private var pvTime: TimePickerView? = null

    /**
     * Parses both strings as Double and multiplies them as BigDecimal built from those doubles.
     * The string "5" times "3" yields "15". A string that does not parse throws
     * NumberFormatException, and setNum only calls this after both fields have parsed.
     */
    fun mul(v1: String, v2: String): String {
        return BigDecimal(v1.toDouble()).multiply(BigDecimal(v2.toDouble())).toString()
    }


    /**
     * Set from onActivityResult and not read anywhere in this class.
     */
    private var coupon: ConfirmOrderBean.CouponBean? = null


    /**
     * Handles a result for request code 110 that comes back with result code 111.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the "KEY" extra as a CouponBean. If the cast fails the exception is caught and
        // coupon keeps its old value.
        if (requestCode == 110 && resultCode == 111) {
            try {
                coupon = data?.getSerializableExtra("KEY") as ConfirmOrderBean.CouponBean
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Set by the create-order result before the dialog opens. Not read anywhere in this class.
     */
    var o2oBean: One2oneCreateRenewOrderBean? = null
    override fun onResume() {
        super.onResume()
        // Set on every resume, so paySuccess acts only while this page holds the shared marker.
        appInstance()?.payPageSign = "PAY_WelRED"

    }

}
