/*
 * Answers a delete confirmation. A true answer removes the conversation from the fragment's
 * controller and shows a success message. A false answer does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMConversation
import com.lorraro.providence.ext.showShortMsg

internal class DeleteConfirmCallback(
    private val fragment: EaseConversationListFragment,
    private val bean: EMConversation,
) : (Boolean) -> Unit {
    override fun invoke(delete: Boolean) {
        if (delete) {
            fragment.controller.deleteItem(bean)
            fragment.showShortMsg("删除成功！")
        }
    }
}
