/*
 * Adds a getAllChat extension to EMChatManager. It reads the conversation map and returns null.
 */
@file:JvmName("AdminOnlySearchChatKt")

package com.lorraro.providence.ui.activity

import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.adapter.EMAConversation

fun EMChatManager.getAllChat(): MutableList<EMAConversation>? {
    EMClient.getInstance().chatManager().allConversations
    return null
}
