/*
 * Provides a callback taking a nullable Int. Only 0 opens the app's system details settings,
 * swallowing any exception; other values, null included, do nothing.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.PermissionUtils

internal object OpenAppSettings : (Int?) -> Unit {
    override fun invoke(which: Int?) {
        when (which) {
            0 -> try {
                PermissionUtils.launchAppDetailsSettings()
            } catch (e: Exception) {
            }
        }
    }
}
