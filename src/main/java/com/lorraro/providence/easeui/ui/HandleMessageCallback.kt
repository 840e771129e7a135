/*
 * Receives a loaded conversation list and stores a mutable copy as the controller's data. Only
 * then does it tell the fragment that loading finished.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMConversation

internal class HandleMessageCallback(
    private val fragment: EaseConversationListFragment,
) : (List<EMConversation>) -> Unit {
    override fun invoke(conversationList: List<EMConversation>) {
        fragment.controller.setData(conversationList.toMutableList())
        fragment.onConversationListLoaded(conversationList)
    }
}
