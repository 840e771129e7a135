/*
 * Handles a toolbar selection. Index 0 marks every message in each loaded conversation as read,
 * then passes a fresh copy of the list back to setData. Any other index does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMConversation

internal class ToolbarSelectedCallback(
    private val fragment: EaseConversationListFragment,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (i == 0) {
            val data = fragment.controller.getData()
            data?.forEach { conversation ->
                conversation.markAllMessagesAsRead()
            }
            // A null data list stays null here.
            fragment.controller.setData(data?.toMutableList())
        }
    }
}
