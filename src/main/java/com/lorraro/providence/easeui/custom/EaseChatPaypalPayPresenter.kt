/*
 * Supplies the chat list with an EaseChatPaypalPayRow for each message it is asked to render,
 * passing the context, message, position and adapter through unchanged. Bubble clicks are ignored.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

class EaseChatPaypalPayPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow {
        return EaseChatPaypalPayRow(cxt, message, position, adapter)
    }

    override fun onBubbleClick(message: EMMessage?) {}
}
