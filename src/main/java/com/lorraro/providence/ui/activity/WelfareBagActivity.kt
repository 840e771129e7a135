/*
 * Shows one bonus packet, identified by the "ids" extra, and lets the user join, claim, share or
 * pay for it. WelfareBagModel loads the packet through getmasterBonus on every onResume. Its
 * liveData drives the whole screen: master info, requirement lists, the participant barrage, and a
 * start or end countdown that switches canDo. Join and claim results come back as takeResult,
 * bonusBean or bonusResultShare, and each of these reloads the packet. A WelEvenBean event fills
 * bean with an order and opens PayDialog; the dialog's callback pays from balance or builds a
 * channel request, and One2oneViewModel's results end in paySuccess. Moving to another packet
 * always restarts this activity with the new "ids" and the current id as "oldids", then finishes.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.WelList0Adapter
import com.lorraro.providence.adapter.WelListAdapter
import com.lorraro.providence.adapter.WelListSpringAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.MyDialog
import com.lorraro.providence.dialog.NoNumberDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.WelEvenBean
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.entity.WelfareBagResultBean
import com.lorraro.providence.entity.event.ReceiveMasterBonusBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.mvvm.vm.WelfareBagModel
import com.lorraro.providence.util.ButtomDialog

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_welfare_bag.*
import kotlinx.android.synthetic.main.dialog_coupon.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View and timer state is rebuilt on each masterBonus emission, so the fields hold only the latest
 * packet and the pending order.
 */
class WelfareBagActivity : BaseVmActivity<WelfareBagModel>() {
    /**
     * Gates taps on requirement items. It is set false before each countdown setup and true once
     * the packet has started or the start countdown finishes. It goes false again when an end
     * countdown finishes.
     */
    var canDo: Boolean = false

    var o2oBean:One2oneCreateRenewOrderBean? = null
    /**
     * Created on the first showShareDialog call; the isInitialized check there keeps a second
     * listener from being attached.
     */
    lateinit var shareDialog:ShareDialog
    /**
     * Source of the current share: 0 from a requirement item, 1 from the toolbar. Only 0 lets a
     * finished share claim the share bonus.
     */
    private var shareType0: Int = 0
    /**
     * At most one timer runs: each re-render cancels the previous one before starting another, and
     * onDestroy cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null
    var money :String = "0"
    /**
     * One PayDialog, obtained lazily; every payment path shows, prices and dismisses this
     * instance.
     */
    private val payDialog by lazy { PayDialog.getInstance(this) }
    private val MAX_DISTANCE = 100.getDp()
    /**
     * Id of the packet on screen, read from the "ids" extra and sent with every join, claim, share
     * and reload request.
     */
    var ids: String = ""
    /**
     * Master UID from the last loaded packet; it stays empty until the first load, so Master()
     * before then opens it with an empty id.
     */
    var uids: String = ""
    /**
     * Latest loaded packet; the rule sheet and the share data read it at tap time.
     */
    var welfarebagBean : WelfareBagBean = WelfareBagBean()

    override fun createVm(): WelfareBagModel {
        return WelfareBagModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_bag
    }

    /**
     * Separate view model for order and payment calls, created here directly rather than through
     * createVm; fetchData observes its liveData.
     */
    private val one2oneViewModel: One2oneViewModel = One2oneViewModel()

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = Date(System.currentTimeMillis())
    /**
     * Pending payment order. paySuccesss fills ID, amount, balance, payType and receiveAmount; the
     * pay callback, getPayMsg and paySuccess read them.
     */
    var bean: WelfareBagResultBean = WelfareBagResultBean()


    /**
     * Registers with EventBus only once, so that paySuccess and paySuccesss receive events, then
     * wires the pay dialog and the master-profile taps.
     */
    override fun initViews() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        sTitle("福利福袋")
        toolbar.setBackgroundColor(Color.parseColor("#A02215"))
        vLineBar.gone()
        tvTime_wel.text=""
        endTime.text=""

        // true pays from balance using the order in bean; false builds a channel request in
        // getPayMsg. Both paths need paySuccesss to have filled bean first.
        payDialog?.setCallback { balance ->
            Log.e("okhttp.OkHttpClien", "---余额---------: $balance")
            Log.e("呃呃呃呃呃呃","it: $balance")
            if (balance) {
                val map = hashMapOf<String, String>()
                map["doid"] = bean.ID.toString()
                map["type"] = bean.payType.toString()
                map["amount"] = bean.amount.toString()
                one2oneViewModel.payBalance(map)
            }else{
                getPayMsg()
            }
        }

        // A passed quick-pay check goes straight to the claim request for the current packet.
        payDialog?.setQuickPayCheckListener {
            vm?.getreceiveMasterBonus(mapOf("id" to ids))
        }


        // The two buttons and the user row all open the same master profile through Master(),
        // which does nothing when logged out.
        tvUserSure.setOnClickListener { Master() } //老师头像
        tvUserSure1.setOnClickListener { Master() }
        rlUser.setOnClickListener { Master() }

    }

    /**
     * The cast needs "ids" to be a String extra; every launch made from this class puts both "ids"
     * and "oldids".
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        ids = intent.getSerializableExtra("ids") as String
        Log.e("打印错误", "onCreateV: $ids"  )
        tvSure.isClickable = false
        // The loading state stays until the first masterBonus arrives and calls hideLoading2.
        showLoading2()

        tvSure.setOnClickListener {
            // Master users are stopped here, before any request is sent.
            if (IS_MASTER){
                ToastUtils.showShort("老师身份不可参与")
                return@setOnClickListener
            }
            // The server-supplied button text chooses the call: the join text sends
            // getpartakeMasterBonus, and any other text sends getreceiveMasterBonus. llOpen
            // applies the same rule.
            if (tvSure.text.toString().trim()=="立即参与") {
                vm?.getpartakeMasterBonus(mapOf("id" to ids))
            }else{
                vm?.getreceiveMasterBonus(mapOf("id" to ids))
            }
        }
    }

    /**
     * Sets up pull-to-refresh and both observers; the packet itself is requested from onResume.
     */
    override fun fetchData() {

        // Neither list loads more. A pull opens RedPoolActivity with request code 200, and
        // finishRefresh ends the spinner at once because nothing is reloaded here;
        // onActivityResult handles the pick.
        refreshSpring.setEnableLoadMore(false)
        refreshCommon.setEnableLoadMore(false)

        refreshSpring.setOnRefreshListener {
            startActivityForResult(Intent(this, RedPoolActivity::class.java), 200)

            refreshSpring.finishRefresh()
        }

        refreshCommon.setOnRefreshListener {
            startActivityForResult(Intent(this, RedPoolActivity::class.java), 200)
            refreshCommon.finishRefresh()
        }

        // One observer handles every WelfareBagModel result. Each field is checked on its own, so
        // a single emission may drive several branches.
        vm?.liveData?.observe(this) {
                 it.masterBonusResult?.also {
                    Log.e("打印错误", "mas: $it"  )
                    // A false masterBonusResult leaves this packet. With a non-empty "oldids", the
                    // previous packet is reopened with an empty "oldids", so going back stops
                    // after one step; otherwise the screen just closes.
                    if (!it){
                        (intent.getSerializableExtra("oldids") as String).also {id->
                            Log.e("打印错误", "oldids: $id"  )
                            if (!TextUtils.isEmpty(id)){
                                startActivity(Intent(this,WelfareBagActivity::class.java).putExtra("ids",id).putExtra("oldids",""))
                                finish()
                            }else{
                                finish()
                            }
                        }
                    }
                }

                // Renders a loaded packet. masterInfo, requirement, purchasedList and startDate
                // are dereferenced with !!, so a response lacking any of them throws here.
                it.masterBonus?.also {mas ->
                    hideLoading2()
                    // Only type 1 together with redPacketInfoType 2 shows the spring layout; every
                    // other combination shows the common one. Both layouts are filled below,
                    // because each has its own views.
                    if (mas.type == 1&& mas.redPacketInfoType == 2){
                        refreshCommon.gone()
                        refreshSpring.visible()
                    }else{
                        refreshCommon.visible()
                        refreshSpring.gone()
                    }
                    Log.e("###########", "mas1: ")
                    setFinshActivity(this@WelfareBagActivity)
                        welfarebagBean = mas
                        Log.e("###########", "fetchData: ${mas.masterInfo!!.photoURL}" )
                        uids = mas.masterInfo!!.UID!!
                        tvName.text = mas.masterInfo!!.byName
                        teacherName.text = mas.masterInfo!!.byName
                        tvCont.text = mas.masterInfo!!.resume
                        usrhead?.apply {
                            loadAvatar(mas.masterInfo!!.photoURL?.fullImageUrl().toString())
                        }
                        teacherHead?.apply {
                            loadAvatar(mas.masterInfo!!.photoURL?.fullImageUrl().toString())
                        }
                        // Non-type-1 packets get the per-person coupon line.
                        if (mas.type!=1){
                            couponTxt.text = "人均可得${mas.amountValue}元专属该老师的优惠券，满100即可使用"
                            couponTxt.visible()
                        }
                        tvRemainNumber.text = "中奖名额剩余${mas.remainNumber}人"
                        // Example: amountValue 50 and number 3 give "总50元x3张" for type 2 and
                        // "总50元" for type 1.
                        tvAmountValue.text = "总${mas.amountValue}元${if (mas.type == 1) "" else "x${mas.number}张"}"
                        tvSure.text = mas.buttonText
                    // Next-packet links restart this activity with nextRedPacketId and pass the
                    // current id as "oldids" for the fallback above.
                    nextChange.setOnClickListener{
                        startActivity(Intent(this,WelfareBagActivity::class.java).putExtra("ids",mas.nextRedPacketId).putExtra("oldids",ids))
                        finish()
                    }


                    llOpen.singleClickListener  {
                        // Only isAttend 1 can act, and a redPacketNumber of 0 or below shows
                        // NoNumberDialog instead of sending a request. Any other state toasts the
                        // button text and scrolls llSpring to the bottom.
                        if (mas.isAttend == 1 ) {
                            if (mas.redPacketNumber <= 0) {
                                NoNumberDialog().showInActivity(this)
                                return@singleClickListener
                            }
                            if (tvSure.text.toString().trim() == "立即参与") {
                                vm?.getpartakeMasterBonus(mapOf("id" to ids))
                            } else {
                                vm?.getreceiveMasterBonus(mapOf("id" to ids))
                            }
                        }else{
                            ToastUtils.showShort(mas.buttonText)
                            llSpring.fullScroll(View.FOCUS_DOWN) //移动到底部
                        }
                    }
                    intoNext.apply{
                        paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        setOnClickListener{
                            startActivity(Intent(this@WelfareBagActivity,WelfareBagActivity::class.java).putExtra("ids",mas.nextRedPacketId).putExtra("oldids",ids))
                            finish()
                        }
                    }
                    // isAttend 0 or 2 greys the main button and stops taps; any other value,
                    // negatives included, leaves it red and clickable.
                    if ((mas.isAttend == 0||mas.isAttend == 2)){
                        tvSure.setBackgroundResource(R.drawable.shape_grays_round_12)
                        tvSure.isClickable = false
                    }else{
                        tvSure.setBackgroundResource(R.drawable.shape_red_round_12)
                        tvSure.isClickable = true
                    }

                    // A negative isAttend shows the requirements through one WelList0Adapter set
                    // on both lists, with no item handlers. Otherwise each list gets its own
                    // adapter with a tap handler.
                    if (mas.isAttend < 0) {
                        tvTime.setTextColor(Color.parseColor("#C65EDB"))
                        tvTime.text = "点击立即参与，查看是否达标"
                        val adapter0 = WelList0Adapter()
                        recyclerView.adapter = adapter0
                        springRecy.adapter = adapter0
                        adapter0.addData(mas.requirement!!)
                    } else {
                        tvTime.setTextColor(Color.parseColor("#9C9595"))
                        tvTime.text = "支持多次抢福利，每完成1次条件即可再次参与"
                        val adapter = WelListAdapter()
                        val adapter2 = WelListSpringAdapter()
                        recyclerView.adapter = adapter
                        springRecy.adapter = adapter2
                        adapter.addData(mas.requirement!!)
                        // Item taps wait for canDo. Requirement ID "5" opens the share dialog with
                        // type 0, so a completed share claims the share bonus; any other ID opens
                        // the master page of mas.UID.
                        adapter.setOnItemChildClickListener { _, _, position ->
                            if (!canDo){
                                showShortMsg("还未到开抢时间")
                                return@setOnItemChildClickListener
                            }
                            val result = adapter.getItem(position)?.ID
                            if (TextUtils.equals("5", result)) {
                                showShareDialog(0)
                            } else {
                                startMasterActivity(ActivityUtils.getTopActivity(), mas.UID!!)
                            }
                        }
                        adapter2.addData(mas.requirement!!)
                        adapter2.setOnItemChildClickListener { _, _, position ->
                            if (!canDo){
                                showShortMsg("还未到开抢时间")
                                return@setOnItemChildClickListener
                            }
                            val result = adapter2.getItem(position)?.ID
                            if (TextUtils.equals("5", result)) {
                                showShareDialog(0)
                            } else {
                                startMasterActivity(ActivityUtils.getTopActivity(), mas.UID!!)
                            }
                        }
                    }


                    // Each participant becomes a barrage item. Tapping one hands its ID to start's
                    // callback, which reopens this activity on that packet.
                    for (bean in mas.purchasedList!!){
                        Log.e("的事发生发射点2","${bean.nickName}onCl00ick: ${bean.UID}")
                        msgBarrageView.addItems(bean.photoURL!!.fullImageUrl(),bean.nickName+" 已参与 ",bean.byName," 老师  领取红包",bean.amountValue," 元",bean.ID)
                    }
                    msgBarrageView.start {
                        startActivity(Intent(this, WelfareBagActivity::class.java).putExtra("ids",it).putExtra("oldids",ids))
                        finish()
                    }
                    var startD = 0L
                    var currentTime = 0L
                    // The code treats timeMulEnd as milliseconds from now to the given date: zero
                    // or negative once the date has passed, positive before it.
                    var startData = vm?.timeMulEnd(mas.startDate!!) as Long
                    // canDo is reset and any older timer cancelled before a branch is chosen, so
                    // reloads from onResume or after a claim do not stack timers.
                    canDo = false
                    countDownTimer?.cancel()
                    if (startData <=0){ //已开始
                        // Type 1 has no end and shows the days since start, counting the first day
                        // as 1. Example: a start 30 hours ago gives startData -108000000;
                        // 108000000 / 86400000 = 1, plus 1 shows 2天.
                        if (mas.type == 1){
                            canDo = true
                            startD = 60*60*1000*1000L
                            tvTimeStatu.text = "已开抢天数"
                            currentTime = -startData
                            var day = currentTime/ 86400000+1
                            tvTime_wel.text = day.toString()+"天"
                            endTime.text = day.toString()+"天"
                            Log.e("少时诵诗书试试", "startData: $startData")
                        }else {

                        tvTime_wel.text = "00:00:00"
                        endTime.text = "00:00:00"
                        tvTimeStatu.text = "结束倒计时"
                        // The end countdown is measured from endDate, which must be non-null. When
                        // it finishes, it refreshes if endDate was still ahead, and sets canDo back
                        // to false.
                        startData = vm?.timeMulEnd(mas.endDate!!) as Long
                        startD = startData
                        currentTime = -startData
                        canDo = true
                        Log.e("少时诵诗书试试", "startData: $startData")
                        // With zero or less, Android's CountDownTimer.start calls onFinish at once
                        // without any tick. That shows zeros and clears canDo without a reload.
                        countDownTimer = object : CountDownTimer(startD, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                Log.e("少时诵诗书试试", "startData: $startData")
                                if (startData > 0) {
                                    currentTime = millisUntilFinished
                                } else {
                                    currentTime += 1000
                                }
                                // Splits milliseconds into a clock with hours not capped at 24.
                                // Example: 3723000 ms gives 1, 2 and 3, shown as 01:02:03.
                                var hour: Long = (currentTime / (1000 * 60 * 60)).toLong()
                                var minute: Long = ((currentTime % (1000 * 60 * 60)) / (1000 * 60)).toLong()
                                var second: Long = ((currentTime % (1000 * 60 * 60)) % (1000 * 60) / 1000).toLong()
                                tvTime_wel.text = "%02d:%02d:%02d".format(hour, minute, second)
                                endTime.text = "%02d:%02d:%02d".format(hour, minute, second)
                            }

                            override fun onFinish() {

                                tvTime_wel.text = "00:00:00"
                                endTime.text = "00:00:00"
                                if (startData > 0) vm?.getmasterBonus(ids) //刷新
                                canDo = false
                            }


                        }.start()
                    }
                }else{
                    startD = startData
                    // More than 24 hours before the start, only the start date is shown; within 24
                    // hours a countdown runs instead.
                    if (startData > 24*60*60*1000){
                        tvTimeStatu.text = "开抢日期"
                        // The yyyy-MM-dd pattern parses only the leading date of startDate and
                        // ignores any time after it, so the label shows just the day.
                        val stringBuilder = SimpleDateFormat("yyyy-MM-dd")
                        var parse = stringBuilder.parse(mas.startDate!!)
                        tvTime_wel.text = stringBuilder.format(parse)
                        endTime.text = stringBuilder.format(parse)
                    }else{
                        // currentTime is seeded here, but startData is positive in this branch, so
                        // each tick replaces it with millisUntilFinished.
                        currentTime = -startData
                        tvTimeStatu.text = "倒计时开抢"
                        countDownTimer = object : CountDownTimer(startD, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                Log.e("少时诵诗书试试", "startData: $startData")
                                if (startData > 0) {
                                    currentTime = millisUntilFinished
                                } else {
                                    currentTime += 1000
                                }
                                var hour: Long = (currentTime / (1000 * 60 * 60)).toLong()
                                var minute: Long = ((currentTime % (1000 * 60 * 60)) / (1000 * 60)).toLong()
                                var second: Long = ((currentTime % (1000 * 60 * 60)) % (1000 * 60) / 1000).toLong()
                                tvTime_wel.text = "%02d:%02d:%02d".format(hour, minute, second)
                                endTime.text = "%02d:%02d:%02d".format(hour, minute, second)
                            }

                            // Reaching the start reloads the packet, which then renders through
                            // the started branch, and opens requirement taps.
                            override fun onFinish() {

                                tvTime_wel.text = "00:00:00"
                                endTime.text = "00:00:00"
                                vm?.getmasterBonus(ids) //刷新
                                canDo = true
                            }


                        }.start()
                    }

                }
                    Log.e("少时诵诗书试试", "startData: $startData")
                    Log.e("少时诵诗书试试", "fetchData: $startD")
                    Log.e("少时诵诗书试试", "mas.Type: ${mas.type}")

                }
                // A join result carries no screen data, so the packet is reloaded to show its new
                // state.
                it.takeResult?.also {
                    vm?.getmasterBonus(ids)
                }
                it.bonusResult?.also {
                }
                 // A successful claim reloads the packet and shows the prize. Type "1" inflates
                 // the red-packet layout and any other value the coupon layout; both must contain
                 // ivConcel, tvSure and tvMoney.
                 it.bonusBean?.also {
                    ToastUtils.showShort("领取成功")
                    vm?.getmasterBonus(ids)
                     val view =
                         layoutInflater.inflate(if (it.Type == "1") R.layout.dialog_red_packet else R.layout.dialog_coupon, null)
                     val dialog = MyDialog(this, view, false, false)
                     // Closing the prize dialog also finishes the activity, while its button opens
                     // the master page and keeps the screen.
                     view.ivConcel.setOnClickListener {
                         dialog.dismiss()
                         finish()
                     }

                     view.findViewById<TextView>(com.gaorenhui.vip.R.id.tvSure).setOnClickListener {
                         Master()
                         dialog.dismiss()
                     }
                    view.tvMoney.text = it.ReceiveAmount.toString()
                    dialog.show()
                }
                 // Only a true share result reloads the packet; false is ignored.
                 it.bonusResultShare?.also {
                     it.apply {
                         if (this){
                             vm?.getmasterBonus(ids)
                         }
                     }
                 }
                 it.masterBeans?.also {
                 }
        }
        // Payment results from One2oneViewModel; several end in paySuccess, which acts only while
        // this screen holds the pay page sign.
        one2oneViewModel.liveData.observe(this) {
            it.payResultDataHpj?.also {
                hideLoading2()

                payDialog?.payHpj(it.url!!)

            }
            it.one2oneCreateRenewOrderBean?.also {
                // freeCode "40800" skips the dialog and calls paySuccess with no event. Any other
                // order stores its balance in G_BALANCE before the dialog is shown and priced.
                if (it.freeCode == "40800") {
                    paySuccess(null)
                }else{
                    o2oBean = it
                    G_BALANCE = it.balance?:"0"
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)
                }
            }
            // Balance payment: true passes a PaySuccess with platform "YE" to paySuccess; false
            // sends the share-bonus claim for this packet and closes the dialog.
            it.payBalanceSuccess?.also {
                if (it) {
                    val event = PaySuccess()
                    event.platform = "YE"

                    paySuccess(event)
                }else{
                    vm?.getreceiveMasterBonusShare(ids)

                    payDialog?.dismiss()
                }
            }


            // Exceptions from the dialog's pay calls are caught and shown as a short failure
            // message.
            it.payResultDataVoNew?.also {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                }catch (e:Exception){
                    showShortMsg("支付失败")
                }
            }
            it.payResultDataVo?.also {
                try {
                    payDialog?.pay(it)
                }catch (e:Exception){
                    showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.also {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            // Quick pay always closes the dialog, and only a true result goes on to paySuccess.
            it.quickPayResult?.also {
                hideLoading2()
                payDialog?.dismiss()
                if (it){
                    paySuccess(null)
                }
            }

        }
    }

    /**
     * Styles the toolbar with white title and icons; the right buttons open the rule sheet and the
     * share dialog.
     */
    override fun initToolbar() {
        super.initToolbar()
        commonTitle.setTextColor(Color.WHITE)
        commonImgBack.loadNormal(R.mipmap.white_fh)
        commonRightImageChild?.also { it.loadNormal(R.mipmap.white_hb_yw) }
        commonRightImageChilds?.also { it.loadNormal(R.mipmap.white_hb_fx) }
        commonRightImageLayout?.also { it.visible() }
        commonRightImageLayout?.setOnClickListener {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ruletext, null)
            val dialog = ButtomDialog(this, dialogView, true, true)
            val tv = dialogView.findViewById<TextView>(R.id.tvCont)
            // Reads welfarebagBean at tap time, so the sheet shows the rule text of the latest
            // loaded packet.
            tv.text ="${welfarebagBean?.ruleText}"
            dialog.show()
        }
        commonRightImageLayouts?.also { it.visible() }
        commonRightImageLayouts?.setOnClickListener {
            hideLoading2()
            // The toolbar share uses type 1, which never triggers the share-bonus claim.
            showShareDialog(1)
        }
    }

    /**
     * Shows the share dialog with the current packet's share data. The listener is added only on
     * first creation and reads shareType0 when a result arrives, so it uses the type from the
     * latest call.
     */
    private fun showShareDialog( type0: Int){
        if (!::shareDialog.isInitialized) {
            shareDialog = ShareDialog.getInstance(this)
            shareDialog.shareListener { it ->
                if (!ActivityUtils.isActivityAlive(this)) return@shareListener
                // Results arriving after the activity is gone are dropped before this point; the
                // rest are moved to the UI thread before calling the view model.
                runOnUiThread {
                    when (it) {
                        0 -> {
                        }
                        1 -> {
                            // Results 1 and 2 claim the share bonus, but only for a share started
                            // from a requirement item.
                            if (shareType0 == 0){
                                vm?.getreceiveMasterBonusShare(ids)
                            }
                        }
                        2 -> {
                            if (shareType0 == 0){
                                vm?.getreceiveMasterBonusShare(ids)
                            }
                        }
                        else -> {

                        }
                    }

                }
            }
        }
        shareType0 = type0
        shareDialog.show()
        shareDialog.setShareData(welfarebagBean.shareTitle, welfarebagBean.shareDesc, null, welfarebagBean.registerShare, welfarebagBean.shareIMG)
    }


    /**
     * Builds the channel payment request for the order in bean and sends it through
     * One2oneViewModel; the results return to the payResultData fields observed in fetchData.
     */
    private fun getPayMsg() {
        try {
            val map = hashMapOf<String, String>()
            map["order_no"] = bean.ID!!.toString()
            // Any exception while building the map, such as a null bean.ID or a price string that
            // BigDecimal cannot parse, is caught below, and no request is sent.
            val bigDecimal = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = bean.payType!!


            // fast_pay also needs the token from the dialog's quick-pay state.
            if (map["channel"] == "fast_pay") {     //快捷支付需要这个参数
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            val urlSing = this.G_WEBVIEW_PAY_URL
            // If the pay URL names this channel and isWeChatMiniAvailable is true, the amount is
            // sent unscaled and the channel replaced. The first matching channel returns.
            if (urlSing.contains("ada_wx_lite")){ //微信小程序支付
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = bigDecimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "ada_wx_lite"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            if (urlSing.contains("xunhupay_wechat")){ //微信小程序支付
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = bigDecimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "xunhupay_wechat"
                    one2oneViewModel.getPayMsg(map)
                    return
                }
            }
            //默认人民币支付
            map["amount"] = bigDecimal.multiply(BigDecimal.valueOf(100)).toString()
            // The default path sends the price times 100, so "9.9" becomes "990.0", and gives the
            // dialog the same order id, type and amount through setPaypalPayBean.
            payDialog?.setPaypalPayBean(PaypalPayBean(bean.ID.toString(), bean.payType.toString(), map["amount"] ?: ""))
            one2oneViewModel.getPayMsg(map)
        }catch (e:Exception){

        }
    }


    /**
     * Reloads the packet every time the screen returns, and sets payPageSign so that paySuccess
     * accepts events.
     */
    override fun onResume() {
        super.onResume()
        vm?.getmasterBonus(ids) //刷新
        appInstance()?.payPageSign = "PAY_Wel"
    }

    /**
     * Cancels the running countdown so its callbacks stop updating views after destruction.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
    /**
     * Receives PaySuccess events on the main thread and direct calls from the observers. It acts
     * only while the activity is alive and payPageSign is still "PAY_Wel"; if a later screen sets
     * another sign, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this))
            return
        if (appInstance()?.payPageSign != "PAY_Wel") {
            return
        }


        // After the message, this reloads the packet, closes the pay dialog and shows the coupon
        // layout with bean.receiveAmount, which paySuccesss must have set.
        showShortMsg("支付成功", this) {
            vm?.getmasterBonus(ids) //刷新
            payDialog?.dismiss()
            val view = layoutInflater.inflate(R.layout.dialog_coupon, null)
            val dialogPay = MyDialog(this, view, false, false)
            view.ivConcel.setOnClickListener {
                dialogPay.dismiss()
            }

            view.findViewById<TextView>(com.gaorenhui.vip.R.id.tvSure).setOnClickListener {
                Master()
                dialogPay.dismiss()
            }
            view.tvMoney.text = "${bean.receiveAmount!!}"
            dialogPay.show()

        }

    }

    /**
     * Handles the RedPoolActivity pick from pull-to-refresh: on RESULT_OK the chosen "ids" opens a
     * new instance with the current id as "oldids". A missing extra becomes the string "null"
     * through toString.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                val ids1 = data?.getStringExtra("ids").toString()
                startActivity(Intent(this, WelfareBagActivity::class.java).putExtra("ids",ids1).putExtra("oldids",ids))
                finish()
            }
        }
    }

    /**
     * Handles only code 40934, whose bean must be a ReceiveMasterBonusBean. Its order fields are
     * copied into bean, then the pay dialog is shown with that amount; a null event throws on !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccesss(welfareBagBean: WelEvenBean?) {
    if (welfareBagBean!!.code == 40934){
        val beanRes = welfareBagBean.bean as ReceiveMasterBonusBean
        bean.ID = beanRes.ID
        bean.amount = beanRes.Amount
        bean.balance = beanRes.Balance
        bean.payType = beanRes.PayType
        bean.receiveAmount = beanRes.ReceiveAmount
        payDialog?.show()
        payDialog?.setPrice(bean.amount?.toString())
    }
    }

    /**
     * Opens the profile for uids, the master of the last loaded packet, and does nothing when not
     * logged in.
     */
    fun Master() {
        if (isLogin()) {
            startMasterActivity(this, uids)

        }
    }
}
