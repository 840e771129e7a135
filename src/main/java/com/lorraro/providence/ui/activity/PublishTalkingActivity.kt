/*
 * Screen where a user writes up to 300 characters and publishes them through
 * MainViewModel.postHeartShare. Clicking publish shows a loading indicator and posts the text. The
 * observer then reacts to the view model's liveData: a postHeartShare result hides the loading and
 * toasts its errMsg. A non-null publishTalkingSuccess toasts, broadcasts PublishTalkingSuccess on
 * EventBus and closes the screen.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MainViewModel
import kotlinx.android.synthetic.main.activity_publish_talking.*
import org.greenrobot.eventbus.EventBus

class PublishTalkingActivity : BaseVmActivity<MainViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_publish_talking

    override fun createVm(): MainViewModel = MainViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("发布倾诉空间")
        toolbar.setBackgroundResource(R.color.transparency)
        vLineBar.gone()
    }

    override fun initViews() {
        // The counter shows the length before any truncation, so pasting 305 characters first
        // shows "305/300". The text is then cut to its first 300 characters, and the cursor moves
        // to the end.
        etQuestion.textChange {
            tvCount.text = "${it.length}/300"
            if (it.length > 300) {
                ToastUtils.showShort("请输入小于300个字")
                etQuestion.setText(it.substring(0, 300))
                etQuestion.text?.length?.let { length ->
                    etQuestion.setSelection(length)
                }
            }
        }

        btnPublish.singleClickListener {
            val content = etQuestion.text.toString()
            // Only an empty string is rejected; whitespace-only text is not trimmed and is still
            // sent.
            if (content.isNotEmpty()) {
                showLoading2()
                vm?.postHeartShare(mapOf("content" to content))
            } else {
                ToastUtils.showShort("请输入内容")
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.apply {
            // Both checks run on every update, so one model can both toast errMsg and complete the
            // publish.
            this.liveData?.observe(this@PublishTalkingActivity) { model ->
                model.postHeartShare?.let { postHeartShare ->
                    hideLoading2()
                    ToastUtils.showShort(postHeartShare.errMsg)
                }
                if (model?.publishTalkingSuccess != null) {
                    ToastUtils.showShort("发布成功")
                    EventBus.getDefault().post(PublishTalkingSuccess())
                    finish()
                }
            }
        }
    }

    override fun fetchData() {
    }

}
