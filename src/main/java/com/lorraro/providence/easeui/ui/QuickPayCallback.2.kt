package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showLoading2

internal class QuickPayCallback(
    private val fragment: EaseConversationListFragment,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Loading shows first; the result arrives through the view model, not here.
        fragment.showLoading2()
        fragment.orderDetailViewModel?.getQuickPayResult(it)
    }
}
