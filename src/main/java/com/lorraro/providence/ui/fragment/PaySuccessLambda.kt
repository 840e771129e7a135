/*
 * Asks the view model to assign orders, but only when the fragment holds a doid.
 */
package com.lorraro.providence.ui.fragment

internal class PaySuccessLambda(private val fragment: NewMainFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.doid != null) {
            fragment.vm?.assignOrders()
        }
    }
}
