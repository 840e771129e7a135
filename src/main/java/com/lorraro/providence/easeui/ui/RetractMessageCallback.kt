/*
 * Callback for retracting a sent message. On success, the message is removed from the list and a
 * toast shows. A report with the peer id, type 3 and the text of a text message is then passed to
 * updateIllegalMsg, and a notice tagged messageType 7 and retract 1 is sent. On error, the SDK
 * text or a fixed fallback is shown.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.ext.showShortMsg

class RetractMessageCallback(
    private val fragment: EaseChatFragment,
    private val message: EMMessage
) : EMCallBack {
    override fun onSuccess() {
        fragment.messageList?.deleteMsg(message)
        showShortMsg("已撤回")
        HashMap<String, String>().apply {
            put("muid", fragment.toChatUsername ?: "")
            put("type", "3")
            val body = message.body
            // Non-text bodies leave content out of the report map.
            if (body is EMTextMessageBody) {
                put("content", body.message)
            }
        }.also {
            fragment.messageViewModel.updateIllegalMsg(it)
        }
        fragment.sendTextMessageNew(
            "消息已撤回",
            hashMapOf("messageType" to "7", "retract" to "1")
        )
    }

    override fun onError(code: Int, error: String?) {
        showShortMsg(error ?: "撤回失败")
    }
}
