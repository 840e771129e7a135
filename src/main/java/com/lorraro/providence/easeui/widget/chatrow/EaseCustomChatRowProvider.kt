package com.lorraro.providence.easeui.widget.chatrow

import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

/** Lets a chat screen add its own row kinds to the message list. */
interface EaseCustomChatRowProvider {
    /** How many view types the custom rows use. */
    val customChatRowTypeCount: Int

    /** The custom view type of the message (> 0), or 0 when it is not a custom row. */
    fun getCustomChatRowType(message: EMMessage): Int

    /** The presenter for a custom row, or null to use the built-in ones. */
    fun getCustomChatRow(message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRowPresenter?
}
