/*
 * Maps a chat message to an EaseChatRecommendedServicesRow built from the given context, message,
 * position and adapter. Bubble clicks are passed unchanged to the base presenter.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter

class EaseChatCommenedServicePresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(
        cxt: Context,
        message: EMMessage,
        position: Int,
        adapter: BaseAdapter
    ): EaseChatRow {
        return EaseChatRecommendedServicesRow(cxt, message, position, adapter)
    }

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
    }
}
