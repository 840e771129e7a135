/*
 * Shows a privacy switch with a status label and keeps both in step with the userYun value. The
 * initial state is read from userYun, and each later user toggle writes back through
 * tvStatusChange.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.userYun
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseVmActivity<MineViewModel>() {

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun fetchData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }




    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        sTitle("隐私设置")

        // Any value other than 1 is shown as off, and tvStatusChange then stores it back as 0.
        if (userYun == 1) {
            switch_online_ask.setCheckedImmediatelyNoEvent(true)
            tvStatusChange(on_line_status_test, true)
        } else {
            tvStatusChange(on_line_status_test, false)
            switch_online_ask.setCheckedImmediatelyNoEvent(false)
        }
        // The listener is attached only after the initial state is set, so that setup cannot reach
        // it. Later toggles update the label and userYun together.
        switch_online_ask.setOnCheckedChangeListener { _, isChecked ->
            tvStatusChange(on_line_status_test, isChecked)
        }
    }

    // This is the one place that maps on or off to the label text, the colour and the stored
    // userYun value of 1 or 0.
    private fun tvStatusChange(tv: MyTextView, isOpen: Boolean) {
        if (isOpen) {
            tv.text = "开启"
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            userYun = 1
        } else {
            tv.text = "关闭"
            tv.setTextColor(ContextCompat.getColor(this, R.color.aeaeae))
            userYun = 0
        }
    }




    override fun onResume() {
        super.onResume()
    }
}
