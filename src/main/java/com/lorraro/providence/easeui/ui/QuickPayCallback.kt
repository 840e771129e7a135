package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showLoading2

/**
 * Loading is shown even when orderDetailViewModel is null.
 */
internal class QuickPayCallback(private val fragment: EaseChatFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        fragment.showLoading2()
        fragment.orderDetailViewModel?.getQuickPayResult(p1)
    }
}
