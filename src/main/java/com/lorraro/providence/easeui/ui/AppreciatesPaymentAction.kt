/*
 * Acts on a chosen appreciation amount: shows loading, requests payment context with the price and
 * optional money, then dismisses the fragment's appreciate dialog.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showLoading2

class AppreciatesPaymentAction(private val fragment: EaseChatFragment) : (String, String?) -> Unit {
    override fun invoke(price: String, money: String?) {
        fragment.showLoading2()
        fragment.getPaymentContext(price, money)
        fragment.appreciateDialog.dismiss()
    }
}
