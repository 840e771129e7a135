/*
 * Turns a loading-state value into the loading indicator: 0 shows it, 1 hides it, and any other
 * value or null does nothing. Activities that are no longer alive are skipped, and the work is
 * posted to the UI thread.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2

internal class MasterActivityShareLoadingHandler(
    private val activity: MasterActivity,
) : (Int?) -> Unit {
    override fun invoke(state: Int?) {
        if (!ActivityUtils.isActivityAlive(activity)) return
        activity.runOnUiThread {
            when (state) {
                0 -> activity.showLoading2()
                1 -> activity.hideLoading2()
            }
        }
    }
}
