/*
 * Shows loading and asks the order-detail view model for the quick-pay result of the given id.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showLoading2

internal class QuickPayResultAction(
    private val activity: MasterSayDetailActivity
) : (String) -> Unit {

    override fun invoke(payId: String) {
        activity.showLoading2()
        // If that view model is null, loading still shows but nothing is requested.
        activity.orderDetailViewModel?.getQuickPayResult(payId)
    }
}
