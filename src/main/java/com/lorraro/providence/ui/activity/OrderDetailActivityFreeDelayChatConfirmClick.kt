/*
 * Confirm handler for the free delay-chat dialog: a result of 0 calls realApplyDelayChat, and any
 * other result is ignored.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityFreeDelayChatConfirmClick(private val activity: OrderDetailActivity) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        if (integer == 0) {
            activity.realApplyDelayChat()
        }
    }
}
