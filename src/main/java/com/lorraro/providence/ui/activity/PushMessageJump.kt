/*
 * Runs a push-notification jump from MainActivity: a non-empty pagetype is handed to goJumpPage
 * together with idSTR, and an empty pagetype does nothing.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.goJumpPage

internal class PushMessageJump(
    private val pagetype: String,
    private val activity: MainActivity,
    idSTR: String
) : () -> Unit {
    private val idSTR: String = idSTR

    override fun invoke() {
        if (pagetype.isEmpty()) {
        } else {

            activity.goJumpPage(
                pagetype, idSTR
            )
        }
    }
}
