/*
 * Builds the chat row for a message by creating a new EaseChatInvitationEvaluateRow, passing the
 * context, the message, its list position and the list adapter through unchanged.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/** 卡片消息（messageType 5、6、8、9、16、18、19） */
class EaseChaInvitationEvaluatePresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatInvitationEvaluateRow(cxt, message, position, adapter)
}
