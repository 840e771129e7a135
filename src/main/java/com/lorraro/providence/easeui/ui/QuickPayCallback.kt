/*
 * Payment callback that shows a loading indicator and then asks the order view model for the
 * quick-pay result of the given string.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.base.BaseFragment
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.mvvm.vm.OrderViewModel

internal class QuickPayCallback private constructor(
    private val fragment: BaseFragment,
    private val viewModel: () -> OrderViewModel?,
) : (String) -> Unit {
    /**
     * Each public constructor binds one of the two fragment types to its own orderDetailViewModel.
     */
    constructor(fragment: EaseChatFragment) : this(fragment, { fragment.orderDetailViewModel })
    constructor(fragment: EaseConversationListFragment) : this(fragment, { fragment.orderDetailViewModel })

    override fun invoke(p1: String) {
        fragment.showLoading2()
        viewModel()?.getQuickPayResult(p1)
    }
}
