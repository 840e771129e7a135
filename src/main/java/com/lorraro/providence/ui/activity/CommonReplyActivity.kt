/*
 * Shows a review of an order whose id comes from the "DOID" intent extra, and lets the user post
 * one reply to it. fetchData asks OrderViewModel for the detail. The observer on vm.liveData then
 * fills the views from commonReplyBean. When there is no reply yet and isReply is not "0", it
 * turns on the reply box, the character counter, the send button and a keyboard listener. Sending
 * posts doid and the text. When the same liveData later carries postMasterReplyUserStatus true,
 * the activity shows a message and closes.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.activity_common_reply.*

class CommonReplyActivity : BaseVmActivity<OrderViewModel>() {
    // Builds a new OrderViewModel, which the base class then exposes as vm.
    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_reply
    }

    override fun initViews() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    // Set in fetchData and read again by the send button, so the reply goes to the same order that
    // was loaded; it is "" when the extra is missing.
    private var doid = ""

    // The result does not come back here; it arrives through liveData, which initObserver handles.
    override fun fetchData() {
        sTitle("订单评价回复")
        showViewLoadSir(smartRefreshLayout)
        doid = intent.getStringExtra("DOID") ?: ""
        val map = HashMap<String, String>()
        map["doid"] = doid
        vm?.getCommonOrderReviewReplyDetail(map)
    }

    override fun initObserver() {
        super.initObserver()
        // Every model emitted goes through this block: a model with a bean re-binds the views and
        // registers the listeners, and a model with the post status can close the screen.
        vm?.liveData?.observe(this) { model ->
            model?.commonReplyBean?.apply {
                // The fields are bound inside the block passed to hideViewLoadSir, which runs once
                // the loading view shown in fetchData is dismissed.
                hideViewLoadSir {
                    name.text = nickName ?: ""
                    dp_name.text = DPName ?: ""
                    sex.text = sexName
                    address.text = birth_Address ?: ""
                    // Inside apply, a bare birthday means the bean's field, so the qualifier is
                    // needed to reach the activity's view; the same holds for content below.
                    this@CommonReplyActivity.birthday.text = birthday ?: ""
                    // Each rating string is parsed to a Float; null or non-numeric text falls back
                    // to 5, and "3.5" gives 3.5.
                    service_attitude_star.rating = manner?.toFloatOrNull() ?: 5f
                    reply_speed_star.rating = respond?.toFloatOrNull() ?: 5f
                    quality_star.rating = accuracy?.toFloatOrNull() ?: 5f
                    this@CommonReplyActivity.content.text = content
                    // TextUtils.isEmpty is true for both null and "", so either one counts as "not
                    // yet replied".
                    if (TextUtils.isEmpty((reply))) {
                        master_reply.gone()
                        // Only the exact value "0" hides the input; any other value, including
                        // null, shows it.
                        if (isReply == "0") {
                            reply_user_layout.gone()
                            enter.gone()
                        } else {
                            enter.visible()
                            reply_user_layout.visible()
                            // Stops the parent scroll view from taking the drag, so the text box
                            // can scroll its own text; returning false lets the box still handle
                            // the touch normally.
                            reply_edit.setOnTouchListener { v, event ->
                                v.parent.requestDisallowInterceptTouchEvent(true)
                                false
                            }
                            // Shows the current length against 300, for example 12 characters
                            // gives "12/300".
                            reply_edit.textChange { itt ->
                                content_num.text = "${itt.length}/300"
                            }
                            enter.singleClickListener {
                                val s = reply_edit.text?.toString() ?: ""
                                // Empty input is not posted; the user gets a hint and the keyboard
                                // is opened again.
                                if (TextUtils.isEmpty(s)) {
                                    this@CommonReplyActivity.showShortMsg("请输入内容")
                                    KeyboardUtils.showSoftInput(reply_edit)
                                    return@singleClickListener
                                }
                                val map = HashMap<String, String>()
                                map["doid"] = doid
                                map["content"] = s
                                vm?.postMasterReplyUser(map)
                            }
                            // Lift the send button above the keyboard and scroll to the input while it is shown
                            KeyboardUtils.registerSoftInputChangedListener(this@CommonReplyActivity) { height ->
                                if (height > 0) {
                                    // Keeps only the first positive keyboard height reported.
                                    if (firstKeyboardHeight <= 0) {
                                        firstKeyboardHeight = height
                                    }
                                    // Waits 70 ms before adjusting and then checks that the
                                    // activity is still alive, because it may have finished during
                                    // the delay.
                                    enter.postDelayed({
                                        if (!ActivityUtils.isActivityAlive(this@CommonReplyActivity)) {
                                            return@postDelayed
                                        }
                                        val param = enter.layoutParams
                                                as ConstraintLayout.LayoutParams
                                        // The margin is 10dp while the keyboard is up and 18dp
                                        // when it is down; assigning layoutParams again makes the
                                        // new margin apply.
                                        param.bottomMargin = 10.getDp()
                                        enter.layoutParams = param
                                        // Posting the scroll makes it run after the margin change
                                        // is laid out.
                                        scrollView.post {
                                            scrollView.fullScroll(View.FOCUS_DOWN)
                                            reply_edit.rFocus(true)
                                        }
                                    }, 70)
                                } else {
                                    val param = enter.layoutParams
                                            as ConstraintLayout.LayoutParams
                                    param.bottomMargin = 18.getDp()
                                    enter.layoutParams = param
                                }


                            }

                        }
                    } else {
                        // The visibility of the reply box is not changed in this branch.
                        master_reply.visible()
                        master_reply_tv.text = "老师回复：" + reply
                    }
                }
            }
            // The activity is finished from the message's callback, with the exit animation flag
            // set to true.
            if (model?.postMasterReplyUserStatus == true) {
                showShortMsg("回复成功", this@CommonReplyActivity) {
                    ActivityUtils.finishActivity(this@CommonReplyActivity, true)
                }
            }
        }
    }

    private var firstKeyboardHeight = 0
}
