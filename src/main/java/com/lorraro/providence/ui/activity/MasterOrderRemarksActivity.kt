/*
 * Lets the user write a remark for the order given by the DOID extra and pick up to three tags
 * from the TAGS extra list. initViews builds one selectable view per tag and hides the tag area
 * while the soft keyboard is open. On confirm, it posts doid, content and a comma-joined tag
 * string through the view model. initObserver closes the screen once the view model's live data
 * reports orderReportSuccess as true. tagHashMap is the selection state shared by the tag click
 * handler and the submit handler.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_master_order_remarks.*

/**
 * 订单备注页面
 */
class MasterOrderRemarksActivity : BaseVmActivity<OrderViewModel>() {

    private var doid: String = ""
    // Selected tags keyed by their position in the TAGS list; the click handler keeps it at three
    // entries or fewer.
    private val tagHashMap = HashMap<Int, String>()

    private fun createTag(width: Int, height: Int, text: String, index: Int) {
        val tv = MyTextView(this)
        tab_layout.addView(tv)
        val params = tv.layoutParams as FlexboxLayout.LayoutParams
        params.width = width
        params.height = height
        tv.layoutParams = params
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setBackgroundResource(R.drawable.user_evaluate_selector_bg)
        tv.textSize = 13f
        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.user_evaluate_tag_color))
        tv.setOnClickListener {
            when {
                // Tapping a selected tag always deselects it, even at the limit. A new selection
                // is refused once three are held, and the return skips the repaint below.
                tagHashMap.containsKey(index) -> tagHashMap.remove(index)
                tagHashMap.values.size == 3 -> {
                    showShortMsg("最多可选择3个标签")
                    return@setOnClickListener
                }
                else -> tagHashMap[index] = text
            }

            tab_layout?.apply {
                val size = this.childCount
                if (size > 0) {
                    // The child position is compared with the map's keys, so highlighting matches
                    // only while children are added in the same order as the tag indices.
                    for (index in 0 until size) {
                        this.getChildAt(index).run {
                            isSelected = tagHashMap.containsKey(index)
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_master_order_remarks

    override fun initViews() {
        sTitle("订单备注")
        doid = intent.getStringExtra("DOID") ?: ""
        intent.getSerializableExtra("TAGS")?.run {
            (this as ArrayList<String>).run {
                if (this.size > 0) {

                    // Fits three tags per row. For example, if 60.dp is 180 px and 1.dp is 3 px on
                    // a 1080 px screen, width = 900 / 3 - 3 = 297.
                    val width = (getScreenWidth() - 60.dp) / 3 - 1.dp

                    val height = (35.dp)

                    this.forEachIndexed { index, s ->
                        createTag(width, height, s, index)
                    }

                }
            }

        }
        //Binding registerSoftInputChangedListener
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height > 0) {
                scrollView.gone()
                // Shows the scroll view again after 20 ms with the tag area hidden. The alive
                // check stops view changes once the activity has finished.
                scrollView?.postDelayed({
                    if (ActivityUtils.isActivityAlive(this)) {
                        scrollView.visible()
                        temp_tag.gone()
                        tab_layout.gone()
                    }
                }, 20)
            } else {
                scrollView.visible()
                temp_tag.visible()
                tab_layout.visible()

            }
        }

        //Binding TextChange
        edit_text.textChange {
            num_tv.text = "${it.length}/300"
        }

        enter.singleClickListener {
            var content = edit_text.text?.toString() ?: ""

            when {
                // Only the emptiness check uses the trimmed text; the untrimmed content is what
                // gets sent.
                TextUtils.isEmpty(content.trim()) ->
                {
                    showShortMsg("请填写订单备注")
                    KeyboardUtils.showSoftInput(edit_text)
                }
                else -> {

                    val map = HashMap<String, String>()
                    map["doid"] = doid
                    map["content"] = content
                    if (tagHashMap.isNotEmpty()) {
                        var temp = ""
                        tagHashMap.values.forEach {
                            temp += "$it,"
                        }

                        // Drops the trailing comma: tags A and B build "A,B," and become "A,B".
                        // The order follows HashMap iteration, not tap order.
                        map["tags"] = temp.take(temp.length - 1)
                    }
                    vm?.postOrderReport(map)
                }
            }
        }
    }

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }


    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it?.run {
                // A null or false flag leaves the screen open.
                if (orderReportSuccess == true) {
                    showShortMsg("备注成功")
                    ActivityUtils.finishActivity(this@MasterOrderRemarksActivity, true)
                }
            }
        })
    }
}
