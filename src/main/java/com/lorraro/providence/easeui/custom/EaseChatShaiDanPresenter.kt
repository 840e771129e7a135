/*
 * Supplies the custom EaseChatShaiDanRow to the EaseUI chat list: onCreateChatRow builds one for
 * the message, position and adapter it is given, and bubble clicks go straight to the base
 * presenter.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

class EaseChatShaiDanPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage?, position: Int, adapter: BaseAdapter?): EaseChatRow {
        return EaseChatShaiDanRow(cxt, message, position, adapter)
    }

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
    }
}
