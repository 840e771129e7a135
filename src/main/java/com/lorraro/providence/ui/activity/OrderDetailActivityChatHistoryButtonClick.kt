/*
 * Forwards a no-argument click to the activity's goHistory.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityChatHistoryButtonClick(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.goHistory()
    }
}
