/*
 * Creates an EaseChatRowText row for each message; bubble taps reach only the list's listener,
 * since the inherited onBubbleClick is empty.
 */
package com.lorraro.providence.easeui.widget.presenter

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowText

/** 文本消息 */
class EaseChatTextPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatRowText(cxt, message, position, adapter)
}
