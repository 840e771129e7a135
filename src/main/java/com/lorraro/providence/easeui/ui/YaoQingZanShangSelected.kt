/*
 * Sends an appreciation invite to the chat peer with messageType "6". Index 0 sends plain text,
 * while any other value goes out as customAmount.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMMessage

/**
 * 邀请赞赏点击后的处理
 */
internal open class YaoQingZanShangSelected(private val fragment: EaseChatFragment) : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (i == 0) {
            fragment.sendTextMessageNew("发送了邀请赞赏消息", hashMapOf("messageType" to "6"))
        } else {
            val message = EMMessage.createTxtSendMessage("发送了邀请赞赏" + i + "元消息", fragment.toChatUsername)
            message.setAttribute("messageType", "6")
            message.setAttribute("customAmount", i)
            fragment.sendMessage(message)
        }
    }
}
