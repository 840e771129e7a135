/*
 * Places the order only when the dialog reports choice 0.
 */
package com.lorraro.providence.ui.activity

internal class PlaceOrderChoiceListener(private val activity: MasterActivity) : (Int?) -> Unit {

    override fun invoke(i: Int?) {
        if (i == 0) {
            activity.placeOrder()
        }
    }
}
