/*
 * Gives custom messages an EaseChatRowMedia row, which picks a picture or a text label from the
 * message type; the inherited bubble action does nothing.
 */
package com.lorraro.providence.easeui.widget.presenter

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowMedia

/** 自定义消息 */
class EaseChatCustomPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatRowMedia(cxt, message, position, adapter)
}
