/*
 * Collects a report text and an optional contact, checks them, and sends them through the view
 * model's postFeedback, along with the mid passed in by the caller. initViews reads mid from the
 * intent, turns the title bar's right text into the submit button, prefills the contact with the
 * stored account phone, and warns once when the content reaches the limit. submit sets the
 * submitting flag and shows loading before posting. The liveData observer clears both on any
 * feedBackSuccess value and closes the page only when it is true.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

/** 举报。
 *  content 必填（≤200）、contact 可填、mid 来自入口，提交 {content,contact,mid,type=0}。 */
class TcmReportActivity : BaseVmActivity<MineViewModel>() {

    /**
     * Empty when the launching intent has no EXTRA_MID; in that case no "mid" key is sent.
     */
    private var mid: String = ""
    /**
     * Blocks a second postFeedback while one is pending, and is cleared only by the observer when
     * a result arrives.
     */
    private var submitting = false
    /**
     * Makes the limit toast fire once per crossing: lengths 199, 200 and 201 show it once, and
     * dropping back to 199 re-arms it.
     */
    private var limitToastShown = false
    override fun getLayoutId() = R.layout.activity_tcm_report

    override fun createVm() = MineViewModel()
    override fun onCreateV(savedInstanceState: Bundle?) = Unit
    override fun fetchData() = Unit
    override fun needUseSoftInput() = true

    override fun initViews() {
        sTitle("举报")
        mid = intent.getStringExtra(EXTRA_MID) ?: ""

        // 顶部右侧「提交」
        findViewById<MyTextView>(R.id.commonRightTv).visible()
        findViewById<MyTextView>(R.id.commonRightTv).text = "提交"
        findViewById<MyTextView>(R.id.commonRightTv).setTextColor(Color.parseColor("#333333"))
        findViewById<MyTextView>(R.id.commonRightTv).textSize = 15f
        findViewById<MyTextView>(R.id.commonRightTv).singleClickListener { submit() }

        // 预填联系方式 = 我的账号手机
        val phone = G_USER_PHONE
        if (phone.isNotBlank()) {
            findViewById<MyEditText>(R.id.etContact).setText(phone)
            findViewById<MyEditText>(R.id.etContact).setSelection(phone.length)
        }

        // 实时上限 200
        findViewById<MyEditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                // The warning uses >=, so it appears at exactly 200 characters even though submit
                // accepts 200 and rejects only 201 or more.
                if (len >= MAX_CONTENT) {
                    if (!limitToastShown) { limitToastShown = true; showShortMsg("最多输入200个字符") }
                } else limitToastShown = false
            }
            override fun beforeTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
            override fun onTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
        })
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { ui ->
            ui?.feedBackSuccess?.let { ok ->
                submitting = false
                hideLoading2()
                // On false the page stays open, with loading hidden and submitting cleared, so the
                // user can tap submit again.
                if (ok) { showShortMsg("提交成功！"); ActivityUtils.finishActivity(this, true) }
            }
        })
    }

    private fun submit() {
        if (submitting) return
        // The text is trimmed before the checks, so whitespace-only input counts as blank and the
        // length limit applies to the trimmed text.
        val content = findViewById<MyEditText>(R.id.etContent).text?.toString()?.trim().orEmpty()
        if (content.isBlank()) { showShortMsg("请填写问题描述"); return }
        if (content.length > MAX_CONTENT) { showShortMsg("最多输入200个字符"); return }
        val contact = findViewById<MyEditText>(R.id.etContact).text?.toString()?.trim().orEmpty()
        // type is always "0"; contact and mid are added only when they are non-blank.
        val params = hashMapOf<String, String>("content" to content, "type" to "0")
        if (contact.isNotBlank()) params["contact"] = contact
        if (mid.isNotBlank()) params["mid"] = mid
        // Set only after validation passes, so a rejected input never locks the button.
        submitting = true
        showLoading2()
        vm?.postFeedback(params)
    }

    companion object {
        const val EXTRA_MID = "mid"
        private const val MAX_CONTENT = 200
    }
}
