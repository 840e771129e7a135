/*
 * A private singleton factory that builds a new OrderViewModel on every call.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.OrderViewModel

private object OrderViewModelProvider : () -> OrderViewModel {
    override fun invoke(): OrderViewModel = OrderViewModel()
}
