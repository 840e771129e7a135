/*
 * Shows a fixed "review succeeded" screen that closes itself when the user taps btnKnow.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/** 评价提交成功。点"知道了" finish。 */
class TcmReviewSuccessActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_tcm_review_success

    override fun onCreateV(savedInstanceState: Bundle?) = Unit
    override fun fetchData() = Unit

    override fun initViews() {
        sTitle("评价成功")
        // Tapping this button is the only exit the code sets up here, apart from the system back
        // action.
        findViewById<MyTextView>(R.id.btnKnow).singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
    }
}
