/*
 * After a successful payment, reloads the order details and then closes the pay dialog if there is
 * one.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityPaySuccessAction(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.refresh()
        activity.payDialog?.dismiss()
    }
}
