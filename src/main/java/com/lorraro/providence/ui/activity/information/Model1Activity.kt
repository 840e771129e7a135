/*
 * Builds an order-information form at runtime from a template the server returns, then submits the
 * answers. `initViews` reads the `soid`, `gid` and `solid` extras, and `fetchData` sends them to
 * request the template. The observer shows the prompt, keeps `did` and hands the lists to
 * `exeList`, which either sets up two tabs or builds one form through `createUi`. Every input
 * writes into the shared `dataMap`, keyed by field. The toolbar button checks that map with
 * `checkSubmitData` and posts it as JSON, and a later success result closes the screen.
 */
package com.lorraro.providence.ui.activity.information

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderInfoBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.setCustomMaxLength
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.information_model_1.*
import java.util.Calendar
import java.util.Date

class Model1Activity :BaseModel() {

    /**
     * Keeps the picker from the latest tap, because the picker's own callbacks read it back to
     * call `forgetHour()` and to check lunar mode.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Filled from intent extras, with "" when an extra is missing; `gid` is sent under the key
     * "sid" on both load and submit.
     */
    var soid: String = ""
    var solid: String = ""
    var gid: String = ""
    /**
     * Set from the loaded template; when it is non-empty, the submit request also carries it as
     * "id".
     */
    var did: String = ""


    /**
     * Maps each field to its current answer in insertion order. A value of "" here blocks
     * submission, and the whole map is sent as JSON.
     */
    val dataMap:MutableMap<String,String> = mutableMapOf()
    /**
     * Maps each field to the message shown when that field is still empty at submit time.
     */
    val dataAlertMap:MutableMap<String,String> = mutableMapOf()
    /**
     * Set true only when a second list exists and there are more than one tab labels; `exeList`
     * reads it to choose between the tabbed and the single layout.
     */
    var hasTab: Boolean = false

    lateinit var inf: LayoutInflater
    override fun initViews() {
        soid = intent.getStringExtra("soid") ?: ""
        gid = intent.getStringExtra("gid") ?: ""
        solid = intent.getStringExtra("solid") ?: ""
        inf = LayoutInflater.from(this)

        showViewLoadSir(content_view)
    }

    /**
     * The toolbar's right text view acts as the submit button.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        toolbar_right_tv?.visible()
        toolbar_right_tv?.setBackgroundResource(R.drawable.shape_sub_btn_bg)
        toolbar_right_tv?.singleClickListener {
            if (checkSubmitData()) {
                vm?.postOrderDataInfo(HashMap<String, String>().apply {
                    put("soid", soid)
                    put("sid", gid)
                    put("solid", solid)
                    // Serialized when the click happens, so the request carries the latest edits.
                    put("ritual", GsonUtils.toJson(dataMap))
                    if (did != ""){
                        put("id", did)
                    }
                })
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // One observer handles both the loaded template and the submit result.
        vm?.liveData?.observe(this) {
            it.orderInfoBean?.let { it1 ->
                hideViewLoadSir()
                val prompt = it1.prompt
                if (prompt != null && prompt != ""){
                    prompt_tv?.visible()
                    prompt_tv?.text = prompt
                }else{
                    prompt_tv?.gone()
                }

                val template_tabs = it1.template_tabs
                val template_list = it1.template_list
                val template_other_list = it1.template_other_list
                // Captured before the form is built, so a later submit can include it.
                did = it1.did ?: ""
                // All three branches pass the same arguments to `exeList`; they differ only in
                // whether `hasTab` becomes true. Example: an empty other list with two tab labels
                // still gives a single form.
                if (template_other_list.isNullOrEmpty()) {
                    exeList(template_list,template_other_list, template_tabs)
                }else{
                    if (template_tabs != null && template_tabs.size > 1) {
                        hasTab = true
                        exeList(template_list,template_other_list, template_tabs)
                    } else {
                        exeList(template_list,template_other_list, template_tabs)
                    }
                }
            }
            // On a successful submit, shows a short message and finishes this activity.
            if (it.submitSuccess == true) {
                showShortMsg("提交成功！")
                ActivityUtils.finishActivity(this, true)
            }
        }
    }

    private fun exeList(
        list: MutableList<OrderInfoBean.OrderInfoBeanChild>?,
        otherList: MutableList<OrderInfoBean.OrderInfoBeanChild>?,
        tabsList: MutableList<String>?
    ) {
        if (hasTab) {
            // Reading index 1 is within bounds because `hasTab` is only set when the tab list has
            // more than one entry.
            val tabText0 = tabsList?.get(0) ?: ""
            val tabText1 = tabsList?.get(1) ?: ""
            tab1.setText(tabText0)
            tab2.setText(tabText1)
            line1.visible()
            line2.gone()
            // Each tab rebuilds the form from its own list. Because `createUi` clears `dataMap`,
            // answers typed on the other tab are dropped.
            tab_click_1?.singleClickListener {
                line1.visible()
                line2.gone()
                tab1.setTextColor(Color.parseColor("#FE5586"))
                tab2.setTextColor(Color.parseColor("#a7a7a7"))
                createUi(list)
            }
            tab_click_2?.singleClickListener {
                line1.gone()
                line2.visible()
                tab1.setTextColor(Color.parseColor("#a7a7a7"))
                tab2.setTextColor(Color.parseColor("#FE5586"))
                createUi(otherList)
            }
            // Selects the first tab at once, so a form is built without a user tap.
            tab_click_1?.performClick()
        }else{
            createUi(list)
        }
    }

    private fun checkSubmitData(): Boolean {
        // Walks the map in insertion order, so the first empty field in layout order is the one
        // reported. Example: if "a" is filled and "b" is "", the alert for "b" shows and the
        // method returns false. Radio fields have no alert entry, but they always hold "1" or "2".
        dataMap.forEach {
            if (it.value == ""){
                showShortMsg(dataAlertMap[it.key].toString())
                return false
            }
        }
        return true
    }

    private fun createUi(template_list: MutableList<OrderInfoBean.OrderInfoBeanChild>?) {
        // Both maps are reset so that a submit covers only the fields of the list shown now.
        dataMap.clear()
        dataAlertMap.clear()
        if (child_layout.childCount > 0) {
            // Removes the views of the previous list, for example after a tab switch.
            child_layout.removeAllViews()
        }
        template_list?.forEach {
            val placeholder = it.placeholder ?: ""
            val value = it.value ?: ""
            // A missing or non-numeric limit becomes 0, which means no maximum length is set.
            val wordLimit: Int = it.wordLimit?.toIntOrNull() ?: 0

            // A missing field name becomes "", so all such items share one map key.
            val field = it.field ?: ""
            val name = it.name
            val type = it.type
            // Items whose type matches no branch get no view and no `dataMap` entry, so they are
            // never checked or sent.
            when(type){
                "text" -> {

                    val text = inf.inflate(R.layout.item_information_model_text, null)
                    child_layout.addView(text)
                    val namev = text.findViewById<MyTextView>(R.id.text_tv)
                    val textet = text.findViewById<MyEditText>(R.id.text_et)

                    namev.text = name.toString()
                    textet.hint = placeholder

                    if (wordLimit != 0) {
                        textet.setCustomMaxLength(wordLimit)
                    }
                    // Seeded with "" so that an untouched field fails the submit check; a server
                    // value then overrides it.
                    dataMap[field] = ""
                    dataAlertMap[field] = "${name}未填写"
                    if (value != ""){
                        dataMap[field] = value
                        textet.setText(value)
                        // Puts the cursor after the pre-filled text.
                        textet.setSelection(value.length)
                    }
                    // Keeps the map in step with every edit.
                    textet.textChange {
                        dataMap[field] = it
                    }
                }
                "textarea" -> {
                    val text = inf.inflate(R.layout.item_information_model_textarea, null)
                    child_layout.addView(text)
                    val namev = text.findViewById<MyTextView>(R.id.textarea_tv)
                    val textet = text.findViewById<MyEditText>(R.id.textarea_et)

                    namev.text = name.toString()
                    textet.hint = placeholder

                    if (wordLimit != 0) {
                        textet.setCustomMaxLength(wordLimit)
                    }
                    dataMap[field] = ""
                    dataAlertMap[field] = "${name}未填写"
                    if (value != ""){
                        dataMap[field] = value
                        textet.setText(value)
                        textet.setSelection(value.length)
                    }

                    // Same wiring as the single-line text case, with a taller layout.
                    textet.textChange {
                        dataMap[field] = it
                    }
                }
                "radio" -> {
                    // Two choices that store "1" or "2".
                    val view = inf.inflate(R.layout.item_information_model_sex, null)
                    child_layout.addView(view)
                    val log_way_tv = view.findViewById<MyTextView>(R.id.sex_tv)
                    log_way_tv.text = name.toString()

                    var sexmanl = view.findViewById<View>(com.gaorenhui.vip.R.id.sex_man_layout)
                    var sexwomanl = view.findViewById<View>(com.gaorenhui.vip.R.id.sex_woman_layout)
                    var sexman = view.findViewById<MyImageView>(com.gaorenhui.vip.R.id.sex_man_img)
                    var sexwoman = view.findViewById<MyImageView>(com.gaorenhui.vip.R.id.sex_woman_img)
                    sexmanl.setOnClickListener {
                        it.isSelected = true
                        sexwomanl.isSelected = false
                        sexman.setImageResource(R.mipmap.da_xb_na2)
                        sexwoman.setImageResource(R.mipmap.da_xb_nv1)
                        dataMap[field] = "1"
                    }
                    sexwomanl.setOnClickListener {
                        it.isSelected = true
                        sexmanl.isSelected = false
                        sexwoman.setImageResource(R.mipmap.da_xb_nv2)
                        sexman.setImageResource(R.mipmap.da_xb_na1)
                        dataMap[field] = "2"
                    }
                    // Any value other than "2", including "", selects the first option and writes
                    // "1". So this field is never empty.
                    if (value == "2") {
                        sexwomanl.performClick()
                    }else{
                        sexmanl.performClick()
                    }
                }
                "datepicker" -> {
                    val view = inf.inflate(R.layout.item_information_model_time, null)
                    child_layout.addView(view)
                    val log_way_tv = view.findViewById<MyTextView>(R.id.time_left_tv)
                    val timev = view.findViewById<MyTextView>(R.id.time_right_select)
                    // Uses a fixed label when the name contains the given substring. A null name
                    // makes `indexOf` yield null, which is not -1, so a null name also gets the
                    // fixed label.
                    log_way_tv.text = if (name?.indexOf("出生年月日") == -1) {
                        name
                    }else "出生日期"
                    timev.hint = placeholder

                    dataMap[field] = ""
                    dataAlertMap[field] = "${name}未填写"
                    // A stored value is shown as it is and kept until the user picks a new date.
                    if (value != ""){
                        dataMap[field] = value
                        timev.text = value
                    }

                    // A new picker is built on every tap, and the soft keyboard is hidden first so
                    // it does not cover the picker.
                    timev.singleClickListener {
                        KeyboardUtils.hideSoftInput(this)
                        val startDate = Calendar.getInstance();
                        startDate.set(1900, 1, 1)
                        val endDate = Calendar.getInstance();
                        // The end of the range is three years after the current date.
                        endDate.add(Calendar.YEAR,3)
                        // the picker reports which calendar (solar or lunar) the date was chosen in
                        pvTime = TimePickerBuilder(this) { date, _, _, calendarType ->
                            val time = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                            // The stored value is the chosen calendar's label, a space, then that
                            // calendar's date string. A null string stores only the label and the
                            // space.
                            if (calendarType == "阳历"){
                                timev.text = "阳历 " + time.solarCalendarString
                                timev.setTextColor(Color.parseColor("#333333"))
                                dataMap[field] = "阳历 " + (time.solarCalendarString ?: "")
                            } else {
                                timev.text = "农历 " + time.lunarCalendarString
                                timev.setTextColor(Color.parseColor("#333333"))
                                dataMap[field] = "农历 " + (time.lunarCalendarString ?: "")
                            }
                        }.run {
                            setRangDate(startDate, endDate)
                            setLabel("年", "月", "日", "时", "分", "秒");
                            // While the wheels move, the title follows the current selection in
                            // whichever calendar mode is active.
                            setTimeSelectChangeListener { date, _ ->
                                val time = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                                if (pvTime?.isLunarCalendar == true){
                                    pvTime?.setTitleText("农历：" + time.normalLunarCalendarString)
                                } else{
                                    pvTime?.setTitleText("阳历：" + time.solarCalendarString)
                                }
                            }
                            // The first title shows the current time as yyyy-MM-dd HH:mm, before
                            // the wheels move.
                            setTitleText("阳历：" + TimeUtils.date2String(
                                Date(),
                                TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")
                            ));
                            build()
                        }
                        // Each opening starts at the current time, not at the stored value.
                        pvTime?.setDate(Calendar.getInstance());
                        pvTime?.show()
                    }
                }
            }
            // After each item is added, focuses the first child's single-line input if that child
            // is a text item.
            if (child_layout.childCount > 0) {
                child_layout.getChildAt(0).let {
                    it.findViewById<MyEditText>(R.id.text_et)?.requestFocus()
                }
            }
        }

    }

    /**
     * Sends the same three ids as the submit request.
     */
    override fun fetchData() {
        vm?.getOrderDataInfo(HashMap<String, String>().apply {
            put("soid", soid)
            put("sid", gid)
            put("solid", solid)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.information_model_1
    }
}
