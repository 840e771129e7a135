/*
 * Builds each message's row as a new EaseChatBuyVoiceSuccessRow, whose name orders its words
 * differently from this presenter's, forwarding the context, message, list position and adapter
 * unchanged.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/** 语音通话购买成功消息 */
class EaseChatVoiceBuySuccessPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatBuyVoiceSuccessRow(cxt, message, position, adapter)
}
