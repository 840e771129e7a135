/*
 * Confirm handler for the pay dialog. It shows loading and then picks one of three payment paths;
 * the Boolean argument is ignored.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showLoading2

internal class EaseChatFragmentPayConfirm(private val fragment: EaseChatFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        fragment.showLoading2()
        // Order type "DD" creates an order first. Otherwise balance payment is used if chosen, and
        // anything else, including a null dialog, fetches pay info.
        if (fragment.payDialog?.getOrderType() == "DD") {
            fragment.createDDOrder()
        } else {
            if (fragment.payDialog?.payByBalance() == true) {
                fragment.goBalancePay()
            } else {
                fragment.getPayMsg()
            }
        }
    }
}
