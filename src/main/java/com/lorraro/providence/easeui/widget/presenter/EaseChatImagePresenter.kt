/*
 * Builds an EaseChatRowMedia row. On a bubble tap the list's listener leaves unhandled, it
 * collects the image addresses of the conversation's messages in the order returned and passes
 * them, with the tapped one, to the image viewer.
 */
package com.lorraro.providence.easeui.widget.presenter

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowMedia
import com.lorraro.providence.ext.startImageLookActivity

/** 图片消息：点击时按会话中的全部图片打开大图浏览。 */
class EaseChatImagePresenter(private val conversation: EMConversation) : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatRowMedia(cxt, message, position, adapter)

    override fun onBubbleClick(message: EMMessage?) {
        val images = conversation.allMessages.filter { it.type == EMMessage.Type.IMAGE }
        // Each image prefers its remote URL, then its local path, then an empty string; the tapped
        // message follows the same rule, so its entry matches one in the list.
        val urls = images.map { (it.body as EMImageMessageBody).let { b -> b.remoteUrl ?: b.localUrl ?: "" } }
        val clicked = (message?.body as? EMImageMessageBody)?.let { it.remoteUrl ?: it.localUrl } ?: ""
        chatRow.startImageLookActivity(chatRow.getContext(), ArrayList(urls), clicked)
    }
}
