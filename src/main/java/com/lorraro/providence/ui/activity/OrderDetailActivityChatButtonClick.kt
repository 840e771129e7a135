/*
 * Forwards a no-argument click to the activity's goChat.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityChatButtonClick(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.goChat()
    }
}
