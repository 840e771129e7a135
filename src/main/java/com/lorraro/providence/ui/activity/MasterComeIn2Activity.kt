/*
 * Second step of teacher recruitment: collects a strength line, a self-introduction and one to
 * three skill tags, then hands them to the third step. The "PARAMS" extra carries a HashMap of
 * earlier parameters and "BEAN" carries a MasterComeInBean. This screen adds "resume", "summary"
 * and "title" to that same map before calling startMasterComeInActivity3. Skill tags are built as
 * selectable views in a FlexboxLayout, and tagHashMap records the selection shared by the tag
 * click handlers and the submit button. When MyConstants.NEED_AUDIT is set, the form is skipped
 * with fixed values and the screen closes itself.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterComeInActivity3
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_master_come_in_2.*

class MasterComeIn2Activity : BaseVmActivity<MineViewModel>() {

    // Bean from the previous step, forwarded unchanged to step three; stays null if no "BEAN"
    // extra was passed.
    var masterComeInBean: MasterComeInBean? = null
    // Accumulated request parameters; replaced by the "PARAMS" extra when that extra is a HashMap.
    var map = HashMap<String, String>()
    // Selected skill tags, mapping tag index to tag text; the click handler keeps it at three
    // entries or fewer.
    private val tagHashMap = HashMap<Int, String>()

    override fun createVm() = MineViewModel()

    override fun getLayoutId() = R.layout.activity_master_come_in_2

    override fun initViews() {
        sTitle("老师招募")

        // An empty parameter map closes this screen at once. A missing or non-map extra leaves map
        // as the empty default, and the screen continues.
        intent.getSerializableExtra("PARAMS")?.let {
            if (it is HashMap<*, *>) {
                map = it as HashMap<String, String>
                if (map.isEmpty()) {
                    ActivityUtils.finishActivity(this@MasterComeIn2Activity, true)
                    return
                }
            }
        }

        tag_v.rFocus(true)

        intent.getParcelableExtra<MasterComeInBean>("BEAN")?.let {
            // Sizes tags four to a row: screen width minus 71dp, divided by four, minus 1dp. On a
            // 360dp-wide screen that is (360 − 71) / 4 − 1 ≈ 71dp.
            val width = (getScreenWidth() - getDp(71)) / 4 - getDp(1)
            val height = getDp(30.5)
            masterComeInBean = it
            // Null entries in SkillTag are skipped, but the index passed on is still the position
            // in SkillTag.
            it.SkillTag?.forEachIndexed { index, s ->
                if (s != null) {
                    createTag(width, height.toInt(), s, index)
                }
            }
        }

        // Live counters show the current length against 50 for the strength field and against 300
        // for the introduction.
        strong_point.textChange {
            num_tv.text = "${it.length}/50"
        }

        introduce_oneself.textChange {
            num_tv_2.text = "${it.length}/300"
        }

        // Checks run in this order: strength, introduction, then tags. The first failure shows a
        // message and either opens the keyboard on the empty field or scrolls back to the top.
        enter.singleClickListener(){
            val strongPoint = strong_point?.text?.toString() ?: ""
            val introduce = introduce_oneself?.text?.toString() ?: ""
            if(strongPoint.isEmpty()){
                showShortMsg("请填写您的特长")
                KeyboardUtils.showSoftInput(strong_point)
                return@singleClickListener
            }
            if(introduce.isEmpty()){
                showShortMsg("请详细介绍自己")
                KeyboardUtils.showSoftInput(introduce_oneself)
                return@singleClickListener
            }
            if (tagHashMap.size ==0){
                showShortMsg("请至少选择一个擅长技能")
                scrollView.smoothScrollTo(0, 0)
                return@singleClickListener
            }
            map["resume"] = strongPoint
            map["summary"] = introduce
            if(tagHashMap.size > 0){
                // Joins the selected tag texts with "|" in the HashMap's iteration order, then
                // drops the trailing separator; tags A and B give "A|B". The map is non-empty
                // here, so lastIndex is never negative.
                var tagStr = ""
                for (value in tagHashMap.values) {
                    tagStr += "$value|"
                }
                val lastIndex = tagStr.length - 1
                tagStr = tagStr.subSequence(0,lastIndex).toString()
                map["title"] = tagStr
            }
            startMasterComeInActivity3(this@MasterComeIn2Activity,masterComeInBean,map)
        }

        // Lets the text box scroll its own content inside the scroll view; returning false keeps
        // normal touch handling.
        strong_point.setOnTouchListener { v, event ->
            strong_point.parent.requestDisallowInterceptTouchEvent(true)//禁止父级拦截触摸事件
            false
        }

        introduce_oneself.setOnTouchListener { v, event ->
            introduce_oneself.parent.requestDisallowInterceptTouchEvent(true)//禁止父级拦截触摸事件
            false
        }

        // In audit mode the tag area is hidden and placeholder text fills the three fields. The
        // screen then forwards to step three and finishes, after the listeners above are already
        // set.
        if(MyConstants.NEED_AUDIT){
            tag_v?.gone()
            map["resume"] = "Android审核模式"
            map["summary"] = "Android审核模式"
            map["title"] = "Android审核模式"
            startMasterComeInActivity3(this@MasterComeIn2Activity,masterComeInBean,map)
            ActivityUtils.finishActivity(this)
        }
    }

    override fun fetchData() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {}

    // Adds one selectable tag view to tab_layout. Its layout params are read only after addView,
    // because adding the view is what gives it FlexboxLayout's own LayoutParams type for the cast.
    private fun createTag(
        width: Int,
        height: Int,
        text: String,
        index: Int
    ) {
        val textView = MyTextView(this)
        tab_layout.addView(textView)
        val layoutParams = textView.layoutParams as FlexboxLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        textView.layoutParams = layoutParams
        textView.text = text
        textView.gravity = Gravity.CENTER
        textView.setBackgroundResource(R.drawable.user_evaluate_selector_bg)
        textView.textSize = 13f
        textView.setTextColor(
            ContextCompat.getColorStateList(
                this,
                R.color.user_evaluate_tag_color
            )
        )

        // Tapping toggles this tag's index in tagHashMap. A fourth selection is refused with a
        // message and changes nothing.
        textView.setOnClickListener {
            if (tagHashMap.containsKey(index)) {
                tagHashMap.remove(index)
            }else{
                if(tagHashMap.values.size == 3){
                    showShortMsg("最多可选择3个标签")
                    return@setOnClickListener
                }
                tagHashMap[index] = text
            }

            //刷新各标签的选中状态
            tab_layout?.run {
                // Recomputes every child's selected state from tagHashMap by child position; the
                // selector background and color list render that state.
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.isSelected = tagHashMap.containsKey(i)
                }
            }
        }
    }
}
