/*
 * Turns a loading code into the activity's loading indicator on the UI thread: 0 shows it, 1 hides
 * it, and null or any other code is ignored.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2

internal class InitObserverLoadingListener(private val activity: MasterActivity):(Int?)->Unit {


    override fun invoke(integer: Int?) {
        // Skips updates once the activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        activity.runOnUiThread {
            when(integer){
                0->
                    activity.showLoading2()
                1->
                    activity.hideLoading2()
            }
        }
    }

}
