/*
 * Lets a master reply to a user's review. It reads the DOID and REVIEW_CONTENT extras, shows the
 * review and a live character counter, and sends the trimmed reply with the doid through
 * vm.postMasterReplyUser. The observer watches vm.liveData, and when postMasterReplyUserStatus is
 * true it shows a toast and finishes with RESULT_OK. All screen setup runs in fetchData, not
 * onCreateV.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View.OnTouchListener
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.activity_master_reply_evaluate.*
import java.util.HashMap

class MasterReplyEvaluateActivity : BaseVmActivity<OrderViewModel>() {
    override fun createVm(): OrderViewModel = OrderViewModel()
    override fun getLayoutId(): Int = R.layout.activity_master_reply_evaluate
    private var doid: String? = null

    override fun initViews() {

    }

    override fun initObserver() {
        super.initObserver()
        // Only emissions whose postMasterReplyUserStatus is true are acted on; all other emissions
        // are ignored.
        vm?.liveData?.observe(this, Observer { model ->
            if (model != null) {
                if (model.postMasterReplyUserStatus == true) {

                    showShortMsg("回复成功", this) {
                        // The result is set inside the toast callback, before finishing, so the
                        // caller receives RESULT_OK only after a successful reply.
                        setResult(RESULT_OK)
                        ActivityUtils.finishActivity(
                            this,
                            true
                        )
                    }
                }
            }
        })
    }


    override fun needUseSoftInput(): Boolean = true

    override fun onCreateV(savedInstanceState: Bundle?) {


    }

    override fun fetchData() {
        sTitle("回复评价")
        // A missing extra becomes an empty string, and that empty string is sent as doid.
        doid = intent.getStringExtra("DOID") ?: ""
        val reviewContent = intent.getStringExtra("REVIEW_CONTENT")?.trim()?.toString()
        tvReviewContent.text =  reviewContent?:""
        // The 200 appears only in the counter text; the code here sets no length limit. A
        // 37-character reply shows "37/200".
        contentNum.text = "0/200"


        //让父布局不拦截触摸事件，输入框内可以上下滚动
        replyEdit.setOnTouchListener(OnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        })


        replyEdit.textChange {
            this.contentNum.text = "${it.length}/200"
        }


        enter.singleClickListener {
            // Trimming makes a whitespace-only reply count as empty, so the check below rejects it
            // and reopens the keyboard.
            val inputContent = replyEdit.text?.toString()?.trim() ?: ""
            if (TextUtils.isEmpty(inputContent)) {
                showShortMsg("请输入回复内容")
                KeyboardUtils.showSoftInput(replyEdit)
                return@singleClickListener
            }


            // The request body carries exactly two keys, doid and content.
            val map = HashMap<String, String>()
            map["doid"] = doid ?: ""
            map["content"] = inputContent

            vm?.postMasterReplyUser(map)

        }


    }

}
