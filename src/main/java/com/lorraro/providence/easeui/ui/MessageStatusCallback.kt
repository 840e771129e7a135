/*
 * Reports a sent chat message's status from the Hyphenate SDK. Success, progress and error each
 * refresh the message list, but only after it has been initialised, and success then hands the
 * message to tryUploadCurrentMessage. Errors show a toast only while the host activity is still
 * alive. Codes 303 and 1200 warn about the content, 400 and 401 show the fragment's resend tip for
 * this message, and any other code posts LoginHxBean on EventBus and shows the code and the error
 * text.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.entity.LoginHxBean
import com.lorraro.providence.ext.showShortMsg

import org.greenrobot.eventbus.EventBus

class MessageStatusCallback(
        private val fragment: EaseChatFragment,
        private val message: EMMessage
) : EMCallBack {
    override fun onSuccess() {
        if (fragment.isMessageListInited) {
            fragment.messageList?.refresh()
        }
        fragment.tryUploadCurrentMessage(message)
    }

    override fun onProgress(progress: Int, status: String) {
        LogUtils.i("EaseChatFragment", "onProgress: $progress")
        if (fragment.isMessageListInited) {
            fragment.messageList?.refresh()
        }
    }

    override fun onError(code: Int, error: String) {
        if (fragment.isMessageListInited) {
            fragment.messageList?.refresh()
        }

        // Returning here keeps a toast from showing after the fragment has detached or its
        // activity has died.
        if (fragment.activity == null || !ActivityUtils.isActivityAlive(fragment.activity)) {
            return
        }

        when (code) {
            303 -> {
                showShortMsg("请勿发送违规内容")
            }
            1200 -> {
                showShortMsg("可能涉及违规内容")
            }
            400, 401 -> {
                showShortMsg(fragment.resendFailTipForMessage(message))
            }
            else -> {
                EventBus.getDefault().post(LoginHxBean())
                showShortMsg("登录即时通讯异常，请与官方联系。code：$code,msg：$error")
            }
        }
    }
}
