/*
 * After a reconnect, asks the top activity to resync its messages, but only when that activity is
 * a ChatActivity.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils

internal object ConnectedAction : () -> Unit {
    override fun invoke() {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity is ChatActivity) {
            topActivity.syncMessagesAfterReconnect()
        }
    }
}
