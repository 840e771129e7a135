/*
 * Shows a loading indicator, then asks the view model for the quick pay result of the given
 * string.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showLoading2

class OrderDetailActivityQuickPayCheckListener(private val activity: OrderDetailActivity) : (String) -> Unit {
    override fun invoke(p1: String) {
        activity.showLoading2()
        activity.vm?.getQuickPayResult(p1)
    }
}
