/*
 * Callback for a disconnect dialog choice: index 1 sends the user to login from the top activity,
 * while other indices and null do nothing.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.goLogin

internal class DisconnectedHandler(private val listener: MyConnectionListener) : (Int?) -> Unit {
    override fun invoke(index: Int?) {
        if (index == 1) {
            listener.goLogin(ActivityUtils.getTopActivity())
        }
    }
}
