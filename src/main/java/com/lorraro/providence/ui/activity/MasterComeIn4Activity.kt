/*
 * Shows the screen that follows a recruitment submission. It reads a MasterComeInBean from the
 * BEAN extra and fills the QR code, title and prompt. The main button either opens the exam page
 * or returns to MainActivity, depending on Status. The toolbar back button and system back both
 * unwind straight to MainActivity instead of the previous screen. The loaded QR image can be saved
 * to a file.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.saveView2File
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_master_come_in_4.*

class MasterComeIn4Activity : BaseVmActivity<MineViewModel>() {

    var masterComeInBean: MasterComeInBean? = null

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_master_come_in_4

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        sTitle("老师招募")
        if (MyConstants.NEED_AUDIT) {
            tag_v?.gone()
        }
        // A missing BEAN extra leaves masterComeInBean null, and the views below then fall back to
        // empty or default texts.
        intent.getParcelableExtra<MasterComeInBean?>("BEAN")?.let {
            masterComeInBean = it
            if (masterComeInBean == null) {
                ActivityUtils.finishActivity(this, true)
                return
            }
        }
        qr_code?.loadNormal(masterComeInBean?.Qrcode?.fullImageUrl())
        alert_content?.text = masterComeInBean?.CompletePrompt ?: ""
        alert_title?.text = masterComeInBean?.CompleteTitle ?: "入驻信息已提交"
        var isExam = false
        // Status "0" or "1" makes the button open ExamUrl in a web view. Any other value, null
        // included, makes it return to MainActivity.
        if (masterComeInBean?.Status == "0" || masterComeInBean?.Status == "1") {
            isExam = true
            enter?.text = "进入考试"
        } else {
            enter?.text = "确定"
        }
        enter.setOnClickListener {
            if (isExam) {
                startWebViewActivity(this, masterComeInBean?.ExamUrl)
            } else {
                ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
            }
        }
        save_code.singleClickListener {
            // Without a Qrcode URL no image was loaded, so the save click is ignored.
            if (masterComeInBean?.Qrcode.isNullOrEmpty()) {
                return@singleClickListener
            }
            saveView2File(this@MasterComeIn4Activity, qr_code)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<FrameLayout>(R.id.commonBack)?.setOnClickListener {
            ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
        }
    }

    override fun onBackPressed() {
        ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
    }
}
