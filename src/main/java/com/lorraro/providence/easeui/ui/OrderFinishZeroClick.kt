/*
 * Click handler that passes 0 to the fragment's order-finish handling; OrderFinishOneClick passes
 * 1.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishZeroClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    /**点击结束订单为0按钮*/
    override fun invoke(it: View) {
        fragment.handleOrderFinishButtonClick(0)
    }
}
