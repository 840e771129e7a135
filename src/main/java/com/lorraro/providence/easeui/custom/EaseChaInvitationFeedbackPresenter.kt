/*
 * Supplies the chat row for invitation feedback messages. It builds an
 * EaseChatInvitationFeedbackRow for each message and passes bubble clicks on to the base presenter
 * without adding any handling of its own.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/**
 * @desc 邀请反馈消息
 */
class EaseChaInvitationFeedbackPresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow {
        return EaseChatInvitationFeedbackRow(cxt, message, position, adapter)

    }

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
    }
}
