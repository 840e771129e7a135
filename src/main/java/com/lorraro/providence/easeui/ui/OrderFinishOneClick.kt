/*
 * Click handler that passes 1 to the fragment's order-finish handling; OrderFinishZeroClick passes
 * 0.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishOneClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    /**点击结束订单为1按钮*/
    override fun invoke(it: View) {
        fragment.handleOrderFinishButtonClick(1)
    }
}
