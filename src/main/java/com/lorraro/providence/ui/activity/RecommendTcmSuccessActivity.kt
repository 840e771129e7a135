/*
 * Shows a fixed success screen with a title and a single button that closes the activity. It loads
 * no data and keeps no state, so onCreateV and fetchData are left empty.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.Button
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.singleClickListener

class RecommendTcmSuccessActivity: BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_recommend_tcm_success

    override fun initViews() {
        sTitle("推荐成功")
        findViewById<Button>(R.id.btnKnow).singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun fetchData() {}
}
