/*
 * Receives the share dialog result and drops it if the activity is no longer alive. Otherwise it
 * moves to the UI thread and branches on 0 versus any other value.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils

class OrderDetailActivityShareDialogListener(private val activity: OrderDetailActivity) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        // This is checked before posting, so a finished activity gets no UI work.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        activity.runOnUiThread {
            when (integer) {
                0 -> {
                }
                else -> {
                }
            }
        }
    }

}
