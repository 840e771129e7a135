/*
 * Pairs each message it is handed with an EaseChatRowText row; with no onBubbleClick override,
 * bubble taps reach only the list's listener.
 */
package com.lorraro.providence.easeui.widget.presenter

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowText

/** 大表情(以文本显示)消息 */
class EaseChatBigExpressionPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatRowText(cxt, message, position, adapter)
}
