/*
 * Forwards a no-argument click to the activity's startOrderPayment.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityPayButtonClick(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.startOrderPayment()
    }
}
