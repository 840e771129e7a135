/*
 * Collects a live-stream application (title, category, start time, notice and closing notice) and
 * submits it through LiveViewModel. initViews wires the form and calls createTypeLayout to build
 * the category panel. The submit handler checks each field in turn, stops at the first empty one,
 * then passes a parameter map to vm.liveApply. Choosing a category takes two steps: tapping a chip
 * sets tempTypeBean, and only the confirm button copies it to selectTypeBean. The time picker
 * writes selectTimeStr, which submit reads, and initObserver leaves for the main screen once the
 * view model reports success.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.view.forEach
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.LiveApplyForTypeBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyTextView
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_live_apply_for.*

class LiveApplyForActivity : BaseVmActivity<LiveViewModel>() {
    private var pvTime: TimePickerView? = null
    private var nsBean: MyTimeUtils.NSStringBean? = null
    // Holds the chip tapped in the open panel; only selectTypeBean, the confirmed choice, is
    // checked and sent on submit.
    var tempTypeBean: LiveApplyForTypeBean? = null
    var selectTypeBean: LiveApplyForTypeBean? = null
    // Source of the category chips; createTypeLayout adds one chip per entry, in list order.
    val typeList: ArrayList<LiveApplyForTypeBean> by lazy {
        arrayListOf<LiveApplyForTypeBean>()
    }

    override fun createVm(): LiveViewModel {
        return LiveViewModel()
    }

    override fun initViews() {
        createTypeLayout()
        notice_et?.run {
            textChange {
                // For 37 typed characters the counter reads "37/120"; the 120 is only displayed
                // here and nothing in this handler limits input.
                notice_tv?.text = "${it.length}/120"
            }
        }
        finish_et?.run {
            textChange {
                finish_tv?.text = "${it.length}/120"
            }
        }
        // Fields are checked in order (title, type, time, notice, closing notice); on the first
        // failure it shows a prompt, leads the user to that field by showing the keyboard or
        // reopening the panel or picker, and returns without submitting.
        commit?.singleClickListener {
            // The text is trimmed, so a whitespace-only title counts as empty.
            val title = live_title?.text?.toString()?.trim() ?: ""
            if (title.isEmpty()) {
                showShortMsg("请填写直播标题")
                KeyboardUtils.showSoftInput(live_title)
                return@singleClickListener
            }
            // A chip that was tapped but not confirmed leaves this null, so submit still stops
            // here.
            val typeId = selectTypeBean?.id
            if (typeId == null) {
                showShortMsg("请选择直播类型")
                live_type?.performClick()
                return@singleClickListener
            }
            val timeStr = selectTimeStr
            if (TextUtils.isEmpty(timeStr)) {
                showShortMsg("请选择开播时间")
                liveTime?.performClick()
                return@singleClickListener
            }
            val notice = notice_et?.text?.toString()?.trim() ?: ""
            if (notice.isEmpty()) {
                showShortMsg("请填写直播公告")
                KeyboardUtils.showSoftInput(notice_et)
                return@singleClickListener
            }
            val finish = finish_et?.text?.toString()?.trim() ?: ""
            if (finish.isEmpty()) {
                showShortMsg("请填写直播结束公告")
                KeyboardUtils.showSoftInput(finish_et)
                return@singleClickListener
            }
            val map = hashMapOf<String, String>()
            map["theme"] = title
            map["catid"] = typeId
            // timeStr passed the isEmpty check above, and toString turns the nullable value into
            // the String the map needs.
            map["startdate"] = timeStr.toString()
            map["notice"] = notice
            map["conclusions"] = finish
            vm?.liveApply(map)
        }
        liveTime?.singleClickListener {
            // The picker is built on the first tap and reused afterwards, so later opens keep the
            // last scroll position instead of resetting to now.
            if (pvTime != null) {
                pvTime?.show()
                return@singleClickListener
            }
            val startTime = Calendar.getInstance()
            val endTime = Calendar.getInstance()
            // The selectable range runs from now to one year ahead.
            endTime.add(Calendar.YEAR, 1)
            pvTime = TimePickerBuilder(
                this@LiveApplyForActivity,
                OnTimeSelectListener { date, _, _, _ ->
                    val nsStringBeanTemp = MyTimeUtils.minIntervalFormat(MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour()))
                    nsBean = nsStringBeanTemp
                    liveTime.text = nsBean?.solarCalendarString
                    selectTimeStr = nsBean?.solarCalendarString
                })
                .setRangDate(startTime, endTime)
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, _ ->
                    val nsStringBeanTemp = MyTimeUtils.minIntervalFormat(MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour()))
                    // While scrolling, the title previews the formatted time: the lunar string in
                    // lunar mode, otherwise the solar one.
                    if (pvTime?.isLunarCalendar == true) {
                        pvTime?.setTitleText("${nsStringBeanTemp?.normalLunarCalendarString}")
                    } else {
                        pvTime?.setTitleText("${nsStringBeanTemp?.solarCalendarString}")
                    }
                }
                .setTitleText("选择开播时间")
                .build()

            pvTime?.run {
                pureTimeSelect(true)
                setDate(Calendar.getInstance())
                show()
            }
        }
    }

    private fun createTypeLayout() {
        if (type_flex_box_layout != null) {
            // Chips are built only while the container is empty, so a repeated call does not
            // duplicate them.
            if (type_flex_box_layout.childCount == 0) {
                typeList.forEach { bean ->
                    val layout = MyTextView(this)
                    type_flex_box_layout?.addView(layout)
                    layout.text = bean.name.orEmpty()
                    layout.textSize = 12f
                    layout.setTextColor(ActivityCompat.getColorStateList(this, R.color.live_apply_for_type_color))
                    layout.setBackgroundResource(R.drawable.live_apply_for_type_select)
                    layout.gravity = Gravity.CENTER
                    layout.requestWh(68.dp, 25.dp)
                    layout.isSelected = false
                    layout.setOnClickListener {
                        // Single selection: every child is cleared before the tapped chip is
                        // marked, and the panel stays open until confirm.
                        type_flex_box_layout?.forEach { item ->
                            item.isSelected = false
                        }
                        it.isSelected = true
                        tempTypeBean = bean
                    }
                }
            }
        }
        enter_type?.singleClickListener {
            // Confirming with no chip tapped shows a prompt and keeps the panel open.
            if (tempTypeBean == null) {
                showShortMsg("请选择直播类型")
                return@singleClickListener
            }
            selectTypeBean = tempTypeBean
            live_type?.text = selectTypeBean?.name.orEmpty()
            // Closing goes through type_layout_close's click so that every close path shares one
            // handler.
            type_layout_close?.performClick()
        }
        live_type?.singleClickListener {
            type_layout?.visible()
        }
        // Tapping the panel's own area closes it in the same way as the close button.
        type_layout?.singleClickListener {
            type_layout_close?.performClick()
        }
        type_layout_close?.singleClickListener {
            type_layout?.gone()
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        live_title?.rFocus(true)
        // Focus is requested first; the keyboard is shown after a 500 ms delay.
        ThreadUtils.runOnUiThreadDelayed({
            KeyboardUtils.showSoftInput(live_title)
        }, 500)
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("直播申请")
    }

    override fun fetchData() {
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_apply_for
    }

    override fun initObserver() {
        super.initObserver()
        vm?.run {
            liveData?.observe(this@LiveApplyForActivity, Observer {
                // Only a true status acts; false or null is ignored, and any exception from
                // finish2MainActivity is caught and dropped.
                if (it.liveApplyForStatus == true) {
                    showShortMsg("直播申请已提交")
                    try {
                        this@LiveApplyForActivity.finish2MainActivity()
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    // Stays null until the time picker's select callback sets it, which blocks submit.
    var selectTimeStr: String? = null
}
