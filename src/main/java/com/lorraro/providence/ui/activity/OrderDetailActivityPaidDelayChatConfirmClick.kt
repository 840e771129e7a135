/*
 * Confirm handler for the paid delay-chat dialog: a result of 0 creates the renewal order, sending
 * an empty string for a null doid, and any other result does nothing.
 */
package com.lorraro.providence.ui.activity

class OrderDetailActivityPaidDelayChatConfirmClick(private val activity: OrderDetailActivity) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        if (integer == 0) {
            activity.one2oneViewModel.createVoiceChatOrderRenewals(
                mapOf(
                    "duration" to "120",
                    "type" to "2",
                    "doid" to (activity.doid ?: "")
                )
            )
        }
    }
}
