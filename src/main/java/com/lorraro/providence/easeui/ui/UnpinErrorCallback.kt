/*
 * Reports a failed unpin as a short message and ignores the code. The error text is appended only
 * when it is not null or blank.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showShortMsg

internal class UnpinErrorCallback(
    private val fragment: EaseConversationListFragment,
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        val message = if (error.isNullOrBlank()) "取消置顶失败，无法删除" else "取消置顶失败，无法删除：$error"
        fragment.showShortMsg(message)
    }
}
