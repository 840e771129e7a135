/*
 * Supplies EaseChatRowReward as the row for each message this presenter handles. Bubble clicks go
 * straight to the base presenter, with nothing added here.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowReward
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

class EaseChatRewardPresenter: EaseChatRowPresenter() {
    /**
     * Builds a new row for every call, passing the context, message, position and adapter through
     * unchanged.
     */
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow {
        return EaseChatRowReward(cxt, message, position, adapter)
    }

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
    }
}
