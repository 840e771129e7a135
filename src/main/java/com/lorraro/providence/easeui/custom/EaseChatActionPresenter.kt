/*
 * Builds the chat row for a message as a new EaseChatActionRow, handing it the context, the
 * message, its position in the list and the adapter unchanged.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/** 活动消息 */
class EaseChatActionPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatActionRow(cxt, message, position, adapter)
}
