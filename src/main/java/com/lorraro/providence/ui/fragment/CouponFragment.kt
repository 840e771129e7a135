/*
 * Lets the user set up and issue a bonus coupon, either public (type 2, with a head count and
 * optional requirement items) or to chosen receivers (type 3, one coupon per receiver). initViews
 * wires the inputs, pickers and submit button, and initObserver builds the requirement dialog and
 * reacts to CouponViewModel results. When the server answers that payment is due, PayDialog opens
 * and its choice is paid through One2oneViewModel, either by balance or by a channel request from
 * getPayMsg. Every successful path ends in paySuccess or a success toast that finishes the host
 * activity, and paySuccess is gated on the payPageSign that onResume sets.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.builder.TimeUtils
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MasterBonusAdapter
import com.lorraro.providence.adapter.MasterBonusListAdapter
import com.lorraro.providence.adapter.PeopleAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.CouponViewModel
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.ui.activity.SelectReceiverActivity
import com.lorraro.providence.util.ButtomDialog
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_coupon.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponFragment : BaseVmFragment<CouponViewModel>() {

    /**
     * Lazily fetched on first use, so the pay dialog is tied to the host activity and is only
     * looked up once the fragment is attached.
     */
    private val payDialog by lazy { PayDialog.getInstance(requireActivity()) }
    private var pvTime: TimePickerView? = null
    /**
     * Coupon expiry as yyyy-MM-dd. initViews sets it to today plus 30 days, and the validity
     * picker overwrites it. It is sent only for type 3.
     */
    var finishDate: String = ""
    /**
     * Coupon attribute sent for type 3: 1 for the first picker entry, 2 for the second.
     */
    var couponAttr = 1
    /**
     * Issue mode. 2 is public issue and 3 is issue to chosen receivers. It selects the branch in
     * the submit handler and in setNum.
     */
    var type = 2
    /**
     * Built directly rather than through createVm, so only the fragment's own liveData observer in
     * initObserver sees its results.
     */
    private val one2oneViewModel = One2oneViewModel()
    /**
     * Holds the last renew-order result whose freeCode is not "40800". It is assigned in the
     * observer.
     */
    var o2oBean: One2oneCreateRenewOrderBean? = null
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = Date(System.currentTimeMillis())
    var requirement: String = ""
    /**
     * Start time for public issue, formatted from the moment the fragment was constructed. The
     * start-time picker replaces it.
     */
    var startDates: String = simpleDateFormat.format(date)
    /**
     * Created in initObserver together with buttomView. DailogShow dereferences both with !!, so
     * initObserver must have run before llStatu is tapped.
     */
    var dialogView: ButtomDialog? = null
    var buttomView: View? = null
    var madapter: MasterBonusAdapter = MasterBonusAdapter()
    var madapterList: MasterBonusListAdapter = MasterBonusListAdapter()
    /**
     * Result of the last AddMasterBonus call that needs payment. Its ID and payType are the order
     * keys for both balance and channel payment.
     */
    var BonusBean = MasterBonuBean()
    /**
     * Receivers chosen in SelectReceiverActivity. Its size is the coupon count for type 3, and an
     * empty list blocks submission.
     */
    var peopleList: ArrayList<SelectReceiverBean> = ArrayList()
    override fun getLayoutId() = R.layout.fragment_coupon


    override fun onShow(show: Boolean) {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun createVm(): CouponViewModel {
        return CouponViewModel()
    }


    override fun initViews() {
        recyclerViews.adapter = madapterList
        // Row delete in the selected-requirements list. Any matching row in the dialog adapter is
        // unselected, then the row is removed.
        madapterList.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivDeletes) {
                for (i in madapter.data.indices) {

                    // Rows are matched by iD, because madapterList holds the same item objects
                    // that DailogShow copied from madapter.
                    if (madapter.data[i].iD == madapterList.data[position].iD) {
                        val viewByPosition =
                            madapter.getViewByPosition(i, com.gaorenhui.vip.R.id.tvSelecter) as ImageView
                        viewByPosition.isSelected = false
                    }
                }
            }
            madapterList.removeAt(position)
        }
        val date = Date()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        // Default expiry is 30 days ahead. For example, opening on Jan 1 gives a finishDate of Jan
        // 31.
        calendar.add(Calendar.DATE, 30)
        finishDate = TimeUtils.date2String(
            calendar.time,
            TimeUtils.getSafeDateFormat("yyyy-MM-dd")
        )
        requireView().findViewById<MyTextView>(R.id.coupon_time).text = finishDate
        llStatu.setOnClickListener {
            DailogShow()
        }
        recv_icon.singleClickListener {
            startActivityForResult(
                Intent(
                    activity,
                    SelectReceiverActivity::class.java,
                ), 110
            )
        }

        recyclerViews.adapter = madapterList
        // Deleting a requirement row clears both the visible checkbox and the item's isCheck.
        // Without the isCheck reset, DailogShow would re-add off-screen items through its
        // fallback.
        madapterList.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivDeletes) {
                for (i in madapter.data.indices) {

                    if (madapter.data[i].iD == madapterList.data[position].iD) {
                        val viewByPosition =
                            madapter.getViewByPosition(i, R.id.tvSelecters) as? ImageView
                        viewByPosition?.isSelected = false
                        madapter.data[i].isCheck = false
                    }
                }
                madapterList.remove(madapterList.getItem(position))
            }
        }
        //发放
        tvSureCou.setOnClickListener {
            // Submission is split by type. Both branches call AddMasterBonus with getway "1", and
            // the response arrives as masterBeans in initObserver.
            when (type) {
                2 -> {
                    val tvMoney = requireView().findViewById<TextView>(R.id.tvMoney).text.toString().trim()
                    val tvPeopole = etPeople.text.toString().trim()
                    // A blank head count, a non-numeric one, or one equal to zero is rejected
                    // before any request is made.
                    if (tvPeopole.isEmpty() || (tvPeopole.toDoubleOrNull() ?: 0.0) == 0.0) {
                        ToastUtils.showShort("请输入人数")
                        return@setOnClickListener
                    }
                    requirement = ""
                    // Selected requirement ids are joined with commas. For example, ids 4 and 7
                    // give "4,7". The result stays empty when nothing is selected.
                    if (madapterList.data.size != 0) {
                        for (i in madapterList.data.indices) {
                            requirement = if (TextUtils.isEmpty(requirement)) {
                                requirement + madapterList.data[i].iD
                            } else {
                                "$requirement," + madapterList.data[i].iD

                            }

                        }
                    }
                    // Because blank input already returned above, this always takes the etPeople
                    // text.
                    val trim =
                        if (!TextUtils.isEmpty(etPeople.text.toString().trim())) {
                            etPeople.text.toString().trim()
                        } else {
                            tvPeopole
                        }
                    // The amount comes from tvMoney, which the server fills as TuiBonusAmount. The
                    // user supplies only the head count, requirements and start time.
                    vm?.AddMasterBonus(
                        mapOf(
                            "getway" to "1",
                            "type" to type.toString(),
                            "amount" to tvMoney,
                            "number" to trim, "requirement" to requirement,
                            "startDate" to startDates
                        )
                    )
                }
                3 -> {
                    // Receivers must be chosen first. The count sent as number is peopleList.size,
                    // not a typed value.
                    if (peopleList.isEmpty()) {
                        ToastUtils.showShort("请选择接收人")
                        return@setOnClickListener
                    }
                    val edit_money = requireView().findViewById<MyTextView>(R.id.coupon_money).text.toString().trim()
                    val size = peopleList.size.toString()
                    if (edit_money.isEmpty() || (edit_money.toDoubleOrNull() ?: 0.0) == 0.0) {
                        ToastUtils.showShort("请输入金额")
                        return@setOnClickListener
                    } else {
                        //发放福利
                        val tvMoneys =
                            if(!TextUtils.isEmpty(requireView().findViewById<MyEditText>(R.id.edit_money).text.toString().trim())){
                                requireView().findViewById<MyTextView>(R.id.coupon_money).text.toString().trim()
                            }else{
                                edit_money
                            }

                        // Only receiver UIDs are sent, serialized as a JSON array string under
                        // receiverUser.
                        val collect = peopleList.map { it.UID }
                        vm?.AddMasterBonus(
                            mapOf(
                                "getway" to "1",
                                "type" to type.toString(),
                                "amount" to tvMoneys,
                                "receiverUserSource" to "1",
                                "number" to size, "finishDate" to finishDate,
                                "receiverUser" to GsonUtils.toJson(collect).toString(),
                                "couponAttr" to couponAttr.toString()
                            )
                        )
                    }
                }

            }
        }

        val etPeople = requireView().findViewById<EditText>(R.id.etPeople)
        etPeople.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Mirrors the typed head count into et_People. When the field is cleared, et_People
            // returns to the server default that the observer stored in its tag.
            override fun afterTextChanged(s: Editable?) {
                (
                        if (requireView().findViewById<EditText>(R.id.etPeople).text.toString()
                                .trim().isNotEmpty()
                        ) {
                            requireView().findViewById<TextView>(R.id.et_People).text =
                                requireView().findViewById<EditText>(R.id.etPeople).text.toString()
                                    .trim()
                        } else {
                            // The tag is set in initObserver from TuiNumber, and this cast expects
                            // it to be a String.
                            requireView().findViewById<TextView>(R.id.et_People).text =
                                requireView().findViewById<TextView>(R.id.et_People).tag as String
                        })
            }
        })
        val et_money = requireView().findViewById<MyEditText>(R.id.edit_money)
        et_money.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Mirrors the typed amount into coupon_money. On empty input it falls back to the tag,
            // which initObserver sets to "50".
            override fun afterTextChanged(s: Editable?) {
                (
                        if (requireView().findViewById<MyEditText>(R.id.edit_money).text.toString()
                                .trim().isNotEmpty()
                        ) {
                            requireView().findViewById<MyTextView>(R.id.coupon_money).text =
                                requireView().findViewById<MyEditText>(R.id.edit_money).text.toString()
                                    .trim()
                        } else {
                            requireView().findViewById<MyTextView>(R.id.coupon_money).text =
                                requireView().findViewById<MyTextView>(R.id.coupon_money).tag as String
                        })
            }

        })
        //开抢时间选择
        val llTimeCon = requireView().findViewById<LinearLayout>(R.id.llTimeCon)
        llTimeCon?.singleClickListener {
            // The start time can be chosen from now up to one year ahead, with all six fields from
            // year to second.
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, 1) // 一年后
            pvTime = TimePickerBuilder(
                activity
            ) { date, clicked, v, options1 ->
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // The chosen start time is kept for the type 2 request as well as shown in
                // tvTimeCon.
                startDates = format.format(date)
                requireView().findViewById<TextView>(R.id.tvTimeCon)
                    .setText(format.format(date))
            }.setRangDate(
                selectedDate,
                startDate
            ).setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    true,
                    true,
                    true
                )
            )
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, _ ->
                    MyTimeUtils.minIntervalFormat(
                        MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                    )

                    pvTime?.run {
                        if (isLunarCalendar()) {
                            setTitleText(
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss"
                                ).format(date)
                            )
                        } else {
                            setTitleText(
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss"
                                ).format(date)
                            )
                        }
                    }
                }.setTitleText("有效时间")
                .build().also {
                    it.pureTimeSelect(true)
                    it.setDate(Calendar.getInstance())
                    it.show()
                }
        }
        //有效期选择
        requireView().findViewById<MyTextView>(R.id.coupon_time)?.singleClickListener {
            val selectedDate = Calendar.getInstance()
            // Expiry can be chosen from tomorrow up to one year ahead, with date fields only.
            selectedDate.add(Calendar.DATE, 1)
            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, 1) // 一年后
            pvTime = TimePickerBuilder(
                activity
            ) { date, clicked, v, options1 ->
                val format = SimpleDateFormat("yyyy-MM-dd")
                // Only the date part is stored, which matches the yyyy-MM-dd default set at the
                // top of initViews.
                finishDate = format.format(date)
                requireView().findViewById<MyTextView>(R.id.coupon_time)
                    .setText(format.format(date))
            }.setRangDate(
                selectedDate,
                startDate
            ).setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, _ ->
                    MyTimeUtils.minIntervalFormat(
                        MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                    )
                    pvTime?.run {
                        if (isLunarCalendar()) {
                            setTitleText(
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss"
                                ).format(date)
                            )
                        } else {
                            setTitleText(
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss"
                                ).format(date)
                            )
                        }
                    }
                }.setTitleText("开抢时间")
                .build().also {
                    it.pureTimeSelect(true)
                    it.setDate(Calendar.getInstance())
                    it.show()
                }
        }
        // true means balance payment: the bonus order ID and payType go to payBalance, and the
        // result comes back as payBalanceSuccess. false builds a channel payment request in
        // getPayMsg.
        payDialog?.setCallback {
            if (it) {//余额支付
                val hashMap = HashMap<String, String>()
                hashMap["doid"] = BonusBean?.ID.toString()
                hashMap["type"] = BonusBean?.payType.toString()
                one2oneViewModel.payBalance(hashMap)

            } else {
                getPayMsg()
            }
        }
        //快捷支付检测通知中
        payDialog?.setQuickPayCheckListener {
            showLoading2()
        }
        //优惠卷类型
        requireView().findViewById<MyTextView>(R.id.couponType)?.singleClickListener {
            val list = arrayListOf(ItemBean("公开发放", 0), ItemBean("指定发放", 1))
            ItemSelectDialog.getInstance(requireActivity())?.run {
                show()
                setItems(list) { position, _ ->
                    this@CouponFragment.type = if (position == 0) 2 else 3
                    this@CouponFragment.setNum()
                }
            }
        }
        //优惠卷属性
        requireView().findViewById<MyTextView>(R.id.coupon_shu)?.singleClickListener {
            val list = arrayListOf(ItemBean("专属商城优惠券", 0), ItemBean("专属咨询优惠券", 1))
            ItemSelectDialog.getInstance(requireActivity())?.run {
                show()
                setItems(list) { position, _ ->
                    this@CouponFragment.couponAttr = if (position == 0) 1 else 2
                }
            }
        }
    }

    /**
     * Recomputes the total shown on tvSureCou for the current type. Invalid input resets the label
     * without an amount.
     */
    fun setNum() {
        when (type) {
            2 -> {
                val tvMoney = requireView().findViewById<TextView>(R.id.tvMoney).text.toString().trim()

                val tvPeopole = requireView().findViewById<EditText>(R.id.etPeople).text.toString().trim()
                if (tvPeopole.isEmpty() || (tvPeopole.toDoubleOrNull() ?: 0.0) == 0.0) {
                    requireView().findViewById<TextView>(R.id.tvSureCou).text = "发放福利"
                    return
                } else {

                    val et_money =
                        if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPeople).text.toString().trim())) {
                            requireView().findViewById<EditText>(R.id.etPeople).text.toString()
                                .trim()
                        } else {
                            tvPeopole
                        }
                    // The total is head count × (tvMoney × 0.5). For example, tvMoney "10" and 3
                    // people give mul("3", "5.0"), which yields "15", so the label shows
                    // 发放福利(15元).
                    var mul = mul(et_money, mul(tvMoney, "0.5"))
                    requireView().findViewById<TextView>(R.id.tvSureCou).text = "发放福利($mul" + "元)"
                }
            }

            3 -> {
                if (peopleList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvSureCou).text = "还未选择接收人"
                    return
                }
                val edit_money = requireView().findViewById<MyEditText>(R.id.edit_money).text.toString().trim()
                if (edit_money.isEmpty() || (edit_money.toDoubleOrNull() ?: 0.0) == 0.0) {
                    requireView().findViewById<TextView>(R.id.tvSureCou).text = "发放福利"
                    return
                } else {
                    //发放福利
                    val tvMoney =
                        if(!TextUtils.isEmpty(requireView().findViewById<MyEditText>(R.id.edit_money).text.toString().trim())){
                            requireView().findViewById<MyTextView>(R.id.coupon_money).text.toString().trim()
                        }else{
                            edit_money

                        }
                    val PeopleNum = peopleList.size.toString()
                    // The total is coupon amount × receiver count. For example, "20" and 3
                    // receivers give "60".
                    val mul =  mul(tvMoney,PeopleNum)
                    requireView().findViewById<TextView>(R.id.tvSureCou).text = "发放福利($mul" + "元)"
                }
            }
        }

    }

    fun mul(value1: String, value2: String): String {
        val b1 = BigDecimal(value1.toDouble())
        val b2 = BigDecimal(value2.toDouble())
        return b1.multiply(b2).toString()
    }

    /**
     * Opens the requirement dialog and rebinds its confirm button. Confirming rebuilds
     * madapterList from scratch with the items currently selected in madapter.
     */
    private fun DailogShow() {

        dialogView!!.show()
        buttomView!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            madapterList.setNewInstance(null)
            for (i in madapter.data.indices) {

                val viewByPosition =
                    madapter.getViewByPosition(i, R.id.tvSelecters) as? ImageView
                // A visible row's checkbox decides. For rows with no view, the item's isCheck flag
                // is used instead.
                if (viewByPosition?.isSelected ?: madapter.data[i].isCheck) {

                    // Each match is inserted at index 0, so the list comes out in reverse dialog
                    // order. For example, selecting A, B and C yields C, B, A.
                    madapterList.addData(0, madapter.data[i])
                }
            }
            dialogView!!.dismiss()
        }
    }

    /**
     * Marks this page as the current payment origin. paySuccess ignores any success that arrives
     * while another page holds the sign.
     */
    override fun onResume() {
        super.onResume()
        appInstance()?.run {
            payPageSign = "PAY_WelCou"
        }
    }

    /**
     * Loads the requirement list and default amount and count, which come back as masterBean.
     */
    override fun fetchData() {
        vm?.getMasterBonus()
    }

    /**
     * Builds the bottom requirement dialog once and observes both view models. The dialog must
     * exist before DailogShow runs.
     */
    override fun initObserver() {
        super.initObserver()
        val inflater = LayoutInflater.from(activity)
        buttomView = inflater.inflate(R.layout.dialog_masterbonus, null)
        dialogView = ButtomDialog(requireActivity(), buttomView!!, true, true)
        buttomView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = madapter
        // Tapping a dialog row only toggles isCheck. madapterList is not changed until the
        // dialog's confirm button is pressed.
        madapter.setOnItemClickListener { adapter, view, position ->
            val requirementListBean = madapter.data[position]
            val ischeck = requirementListBean.isCheck
            requirementListBean.isCheck = !ischeck
            madapter.notifyDataSetChanged()
        }
        vm?.liveData?.observe(this) {
            it.masterBean?.let {
                Log.e("----------------", "initObserver2: " + it.RequirementList!!.size)
                // Appends the server requirements to the dialog list. addData adds to what is
                // already there.
                madapter.addData(it.RequirementList!!)
                requireView().findViewById<TextView>(R.id.tvMoney)?.text = it.TuiBonusAmount
                requireView().findViewById<TextView>(R.id.et_People)?.text = it.TuiNumber
                requireView().findViewById<TextView>(R.id.et_People).tag = it.TuiNumber
                // These tags are the fallback texts the two TextWatchers restore when their fields
                // are cleared.
                requireView().findViewById<MyTextView>(R.id.coupon_money).tag="50"
            }

            it.masterBeans?.let {
                // Kept for the payment steps, which read its ID and payType.
                BonusBean = it
                // isGotoPay 0 means the coupon was issued without payment. Any other value opens
                // the pay dialog with the server amount.
                if (it.isGotoPay == 0) {
                    showShortMsg("发放成功", requireActivity()) {
                        activity?.finish()
                    }

                } else {
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)
                }
            }


        }

        // Payment flow results. Each non-null field triggers one step, such as handing a channel
        // result to the dialog, showing success or closing the dialog.
        one2oneViewModel.liveData.observe(this) {
            it.payResultDataHpj?.let { p ->
                hideLoading2()
                payDialog?.payHpj(p.url!!)
            }
            it.one2oneCreateRenewOrderBean?.let { o ->
                if (o.freeCode == "40800") {
                    paySuccess(null)
                } else {
                    o2oBean = o
                    // The balance defaults to "0" when the server omits it, and it is stored in
                    // the shared G_BALANCE.
                    G_BALANCE = o.balance ?: "0"
                    payDialog?.show()
                    payDialog?.setPrice(o.amount)
                }
            }
            it.payBalanceSuccess?.let {
                // The dialog is dismissed either way. Only true reports success, with platform
                // "YE".
                if (it) {
                    paySuccess(PaySuccess().apply {
                        platform = "YE"
                    })
                    payDialog?.dismiss()

                } else {
                    payDialog?.dismiss()
                }
            }
            it.payResultDataVoNew?.let {
                hideLoading2()
                // Failures thrown by the dialog's payment handoff are shown as a payment-failed
                // toast rather than propagated.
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
            //快捷支付
            it.fastPayResultDataVo?.let { it1 ->
                hideLoading2()
                payDialog?.fastPay(it1)
            }
            // Closes the quick-pay flow started by the listener above. Only a true result counts
            // as success.
            it.quickPayResult?.let {
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
        }
    }

    /**
     * Called directly from the observers and delivered on the main thread when posted through
     * EventBus. It does nothing if the activity is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(pay: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        // Only acts when onResume of this fragment last set the sign, so successes from other pay
        // pages are dropped here.
        if (appInstance()?.payPageSign != "PAY_WelCou")
            return

        showShortMsg("发放成功", requireActivity()) {
            activity?.finish()
        }
    }


    /**
     * Builds the channel payment request for BonusBean. Any exception while building it is caught
     * and ignored, and in that case no request is sent.
     */
    private fun getPayMsg() {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["order_no"] = BonusBean?.ID.toString()
            // The base amount is the dialog's pay price as a decimal string. Later branches
            // convert it into the unit each channel expects.
            var bigDecimal = BigDecimal(payDialog?.getFormerPayPrice().toString() ?: "0")
            var channel = payDialog?.getChannel() ?: ""
            hashMap["channel"] = channel
            hashMap["type"] = BonusBean?.payType.toString()
            // The fast_pay channel also needs the token from the dialog's quick-pay setup.
            if (hashMap["channel"] == "fast_pay") {
                hashMap["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            val url = G_WEBVIEW_PAY_URL!!
            // When the pay URL holds this channel marker and the dialog reports the mini-program
            // available, the amount is sent unscaled and the channel is overridden.
            if (url.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                bigDecimal = bigDecimal.multiply(
                    BigDecimal.valueOf(
                        1
                    )
                )
                hashMap["amount"] = bigDecimal.toString()
                hashMap["channel"] = "ada_wx_lite"
                one2oneViewModel.getPayMsg(hashMap)
                return
            }
            if (url.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                bigDecimal = bigDecimal.multiply(
                    BigDecimal.valueOf(
                        1
                    )
                )
                hashMap["amount"] = bigDecimal.toString()
                hashMap["channel"] = "xunhupay_wechat"
                one2oneViewModel.getPayMsg(hashMap)
                return
            }
            // The default path sends the amount × 100. For example, 12.5 becomes "1250.0", and the
            // same value is given to the dialog in the PaypalPayBean.
            bigDecimal = bigDecimal.multiply(BigDecimal.valueOf(100))
            hashMap["amount"] = bigDecimal.toString()
            payDialog?.setPaypalPayBean(
                PaypalPayBean(BonusBean?.ID.toString(), BonusBean?.payType.toString(), hashMap.get("amount") ?: ""))
            one2oneViewModel.getPayMsg(hashMap)

        } catch (e: Exception) {
        }

    }

    /**
     * Request code 110 matches the receiver picker launched from recv_icon. Cancelled results
     * leave peopleList unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (Activity.RESULT_OK == resultCode) {

                // Replaces any earlier selection with the returned "list" extra, and binds a fresh
                // PeopleAdapter to show it.
                peopleList = data?.getSerializableExtra("list") as ArrayList<SelectReceiverBean>
                val adapter = PeopleAdapter()
                requireView().findViewById<RecyclerView>(R.id.recy_people).adapter = adapter
                requireView().findViewById<RecyclerView>(R.id.recy_people)
                    .addItemDecoration(object : RecyclerView.ItemDecoration() {})

                adapter.addData(peopleList)
                // Shows the receiver count, for example "3人". The total on tvSureCou changes only
                // when setNum is next called.
                requireView().findViewById<MyTextView>(R.id.recv_icon).text = "${peopleList.size}人"
            }
        }

    }
}
