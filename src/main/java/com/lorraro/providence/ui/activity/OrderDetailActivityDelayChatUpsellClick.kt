/*
 * Handles the result of a two-button dialog. A result of 0 asks the view model to create a
 * delay-chat renewal order for the current doid. Any other result opens the member screen.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startmemberMainActivity

class OrderDetailActivityDelayChatUpsellClick(private val activity: OrderDetailActivity) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        if (integer == 0) {
            // A null doid is sent as an empty string.
            activity.one2oneViewModel.createVoiceChatOrderRenewals(
                mapOf(
                    "duration" to "120",
                    "type" to "2",
                    "doid" to (activity.doid ?: "")
                )
            )
        } else {
            activity.startmemberMainActivity(activity, 1)
        }
    }
}
