/*
 * Counts down one batch deletion: a successful result removes that conversation from the
 * controller, and every result, success or not, decrements the remaining counter it shares with
 * the other callbacks.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMConversation
import com.lorraro.providence.ext.showShortMsg
import kotlin.jvm.internal.Ref

internal class BatchDeleteCallback(
    private val fragment: EaseConversationListFragment,
    private val conversation: EMConversation,
    private val remaining: Ref.IntRef,
    private val unpinFailed: Ref.BooleanRef,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            fragment.controller.deleteItem(conversation)
        }
        remaining.element -= 1
        // Only the last callback to report acts here. With three conversations, the third call
        // brings the counter to zero. It then reports any unpin failure and leaves batch mode if
        // the list is empty.
        if (remaining.element <= 0) {
            if (unpinFailed.element) {
                fragment.showShortMsg("部分会话取消置顶失败，未删除")
            }
            val data = fragment.controller.getData()
            if (data == null || data.isEmpty()) {
                fragment.switchBatchDeletion(false)
            }
        }
    }
}
