/*
 * Shows a week-style grid of appointment days and lets the user pick a day and time slot, then
 * submits that choice and returns it to the caller. On start it reads the order and counterpart
 * ids from the Intent and asks MessageViewModel for the date list. The observer stores the list
 * and builds the grid with createDate. Tapping an available day opens a picker of that day's time
 * slots, and the chosen "date time" string is kept in createTime and makeTime. The confirm button
 * sends makeTime; when the view model reports success, the time is returned with RESULT_OK.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.SubscribeAskBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_subscribe_ask.*

class SubscribeAskActivity : BaseVmActivity<MessageViewModel>() {
    override fun createVm(): MessageViewModel = MessageViewModel()
    override fun getLayoutId(): Int = R.layout.activity_subscribe_ask
    override fun onCreateV(savedInstanceState: Bundle?) {}
    // Built anew on every tap of an available day, so it holds only that day's time slots.
    private lateinit var pvSxOptions: OptionsPickerView<String>
    // Bean of the day last tapped; the picker callback reads its date to build the selected time
    // string.
    private var current: SubscribeAskBean? = null
    lateinit var inf: LayoutInflater
    // Days from the last date-list response, in grid order; null cells are skipped but still count
    // toward the index.
    private var listData: MutableList<SubscribeAskBean?>? = null
    var doid = ""
    var createTime = ""//预约时间
    var opid = ""
    // Stays null until a slot is picked or a non-empty "KEY" extra is passed in, and the confirm
    // button refuses to submit while it is null.
    private var makeTime: String? = null//提交预约时间
    // Grid index of the selected day, or -1 if no day is selected. It is set on tap and again when
    // a cell's date matches createTime.
    private var currentIndex = -1
    // Time part of the selection. createDate overwrites it from createTime on every cell it draws.
    private var currentTime = ""
    private var isVoiceAppointment: Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Missing extras become empty strings so later isEmpty checks and map values never see
        // null.
        doid = intent.getStringExtra("DOID") ?: ""
        createTime = intent.getStringExtra("KEY") ?: ""
        opid = intent.getStringExtra("opid") ?: ""
        isVoiceAppointment = intent.getBooleanExtra("isVoiceAppointment",false)
        // A non-empty "KEY" means an existing appointment is being changed. It is shown at once
        // and counts as a valid selection, so confirm works without picking again.
        if (!TextUtils.isEmpty(createTime)) {
            show_time.text = "预约时间：$createTime"
            cancel_update.visible()
            makeTime = createTime
        }
        inf = LayoutInflater.from(this)
        showViewLoadSir(smartRefreshLayout)
        val map = HashMap<String, String>()
        map["doid"] = doid
        // The grid is built only after this request answers in initObserver, so nothing is
        // clickable before then.
        vm?.getAppointmentDateList(map)
        enter.singleClickListener {
            if (makeTime == null) {
                showShortMsg("请选择预约时间")
                return@singleClickListener
            }
            setMasterOnline()
        }
        cancel_update.singleClickListener {
            ActivityUtils.finishActivity(this@SubscribeAskActivity, true)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // The same LiveData carries both the date list and the submit result, so each field is
        // checked separately.
        vm?.liveData?.observe(this) {
            it.subscribeAskBeanList?.let { subscribeAskBeanList ->
                listData = subscribeAskBeanList.list
                hideViewLoadSir()
                // The title says "change" or "book" depending on whether an existing time came in
                // through "KEY".
                subscribeAskBeanList.nickname?.let { nickname ->
                    if (!TextUtils.isEmpty(createTime)) {
                        top_title.text = "修改与" + nickname + "沟通时间"
                    } else {
                        top_title.text = "预约与" + nickname + "沟通时间"
                    }
                }
                createDate()
            }
            it.setMasterOnlineStatus?.let { setMasterOnlineStatus ->
                if (setMasterOnlineStatus) {
                    showShortMsg("预约成功！")
                    // Only a true status closes the screen. A false or null status leaves the user
                    // on the page with the selection kept.
                    setTimeResult()
                }
            }
        }
    }

    /**
     * 预约成功后跳回
     * */
    private fun setTimeResult() {
        val intent = Intent()
        // The caller gets the "date time" string in the same "KEY" extra that it can pass back in
        // to edit the appointment.
        intent.putExtra("KEY",
            makeTime)
        setResult(Activity.RESULT_OK, intent)
        ActivityUtils.finishActivity(this@SubscribeAskActivity, true)
    }


    override fun fetchData() {}

    private fun setMasterOnline() {
        // Does nothing if no time has been chosen; the confirm handler already checks for this
        // first.
        makeTime?.let { time ->
            val map = HashMap<String, String>()
            map["make_time"] = time
            map["muid"] = opid
            vm?.setMasterOnline(map)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun createDate() {
        listData?.let {
            val screenWidth = getScreenWidth()
            // Seven cells fill the width left after 30dp. For example, a 1080px screen at density
            // 3 gives (1080 - 90) / 7 ≈ 141px per cell.
            val childWidth: Float = (screenWidth - 30.dp) / 7.0f
            // The grid is cleared first because this method runs again after every pick; without
            // this the cells would be duplicated.
            if (flex_box_layout.childCount > 0) {
                flex_box_layout.removeAllViews()
            }
            for ((i, bean) in it.withIndex()) {
                bean?.let {
                    val mView = inf.inflate(R.layout.item_subscribe_layout, null)
                    flex_box_layout.addView(mView)
                    mView.layoutParams = (mView.layoutParams as FlexboxLayout.LayoutParams).apply {
                        width = childWidth.toInt()
                    }
                    val mTop = mView.findViewById<MyTextView>(R.id.date_top)
                    val mBottom = mView.findViewById<MyTextView>(R.id.date_bottom)
                    val mPoint = mView.findViewById<View>(R.id.point)
                    mBottom.inVisible()
                    mPoint.inVisible()
                    mTop.text = "${bean.day}"
                    // Today is shown in the primary colour and labelled "今天". A scheduled day
                    // shows the dot in place of that label.
                    if (bean.current == "1") {//今天
                        mBottom.visible()
                        mBottom.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
                        mTop.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
                        mBottom.text = "今天"
                        if (bean.schedule == "1") {
                            mPoint.visible()
                            mBottom.inVisible()
                        } else {
                            mBottom.visible()
                            mPoint.inVisible()
                        }
                    } else {
                        mTop.setTextColor(ActivityCompat.getColor(this, R.color.black333))
                        if (bean.schedule == "1") {
                            mPoint.visible()
                        } else {
                            // On other unscheduled days, the first of the month shows the month
                            // under the day number.
                            if (bean.day == "01") {
                                mBottom.setTextColor(ActivityCompat.getColor(this, R.color.black333))
                                mBottom.visible()
                                mBottom.text = "${bean.month}"
                            }
                        }
                    }
                    // The status only changes colours, except for "1". Cells with any other status
                    // get no click listener and cannot be selected.
                    when (bean.status) {
                        "-1" -> {//过期,只能查看
                            mTop.setTextColor(ActivityCompat.getColor(this, R.color.cbbb))
                            mBottom.setTextColor(ActivityCompat.getColor(this, R.color.cbbb))
                        }
                        "0" -> {//没有时间
                            mTop.setTextColor(ActivityCompat.getColor(this, R.color.caaa))
                            mBottom.setTextColor(ActivityCompat.getColor(this, R.color.caaa))
                        }
                        "1" -> {//有时间
                            mView.singleClickListener {
                                current = bean
                                var time = current?.time
                                // A day without a time list gets an empty picker. Confirming it
                                // then selects an empty time instead of crashing.
                                if (time == null) time = arrayListOf()
                                currentIndex = i
                                pvSxOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { optionsIndex, options2, options3, v ->
                                    currentTime = if (time!!.size == 0) "" else time!![optionsIndex]
                                    show_time.text = "预约时间：${current?.date} ${currentTime}"
                                    createTime = current?.date.toString() + " " + currentTime
                                    // The grid is redrawn so the highlight pass below moves to the
                                    // day just chosen.
                                    if (currentIndex != -1) {
                                        if (flex_box_layout.childCount > 0)
                                            createDate()
                                    }
                                    // makeTime uses the same "date time" format as createTime.
                                    // That format is what gets submitted and what is returned to
                                    // the caller.
                                    makeTime = "${current?.date} ${currentTime}"
                                })
                                    .setSubmitText("确定")
                                    .setCancelText("取消")
                                    .setTitleText("请选择预约时间")
                                    .setBgColor(0x01000000)
                                    .setContentTextSize(14)
                                    .setLabels("", "", "")
                                    .setCyclic(false, false, false)
                                    .setSelectOptions(0, 0, 0)
                                    .setOutSideCancelable(true)
                                    .isDialog(false)
                                    .build()
                                pvSxOptions.setPicker(time, null, null)
                                pvSxOptions.show()
                            }
                        }
                    }
                    //已选时间所在的日期高亮显示
                    if (!TextUtils.isEmpty(createTime) && createTime.contains(" ")) {
                        // The part before the first space is compared with bean.date. For example,
                        // "2024-05-03 10:00" becomes the date "2024-05-03" and the time "10:00".
                        val timeArray = createTime.split(" ").toTypedArray()
                        val date = timeArray[0]
                        val time = timeArray[1]
                        currentTime = time
                        if (date == bean.date) {
                            currentIndex = i
                            // The selected day's number is drawn white on a red round background,
                            // and its time slot is shown beneath it, in place of the dot or label.
                            mTop.setBackgroundResource(R.drawable.red_round_12)
                            mBottom.visible()
                            mPoint.inVisible()
                            mBottom.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
                            mTop.setTextColor(ActivityCompat.getColor(this, R.color.white))
                            mBottom.text = currentTime
                        }
                    }
                }
            }
        }
    }

}
