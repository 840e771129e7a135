/*
 * Creates a new EaseChatAdminQARow for each message it is asked to render, passing the context,
 * message, list position and adapter straight through.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/** 客服问答消息 */
class EaseChatAdminQAPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatAdminQARow(cxt, message, position, adapter)
}
