/*
 * Drives the fragment's loading indicator from an Int status, on the UI thread and only while
 * mActivity is alive.
 */
package com.lorraro.providence.ui.fragment

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import kotlin.jvm.internal.Lambda

internal class MineFragmentShareLoadingAltListener(private val mineFragment: MineFragment) : Lambda<Unit>(1),
    (Int?) -> Unit {

    override fun invoke(integer: Int?) {
        // The check runs before switching threads, so nothing is posted for a dead activity.
        if (!ActivityUtils.isActivityAlive(mineFragment.mActivity)) return
        ThreadUtils.runOnUiThread {
            // A status of 0 shows the indicator and 1 hides it; null and other values are ignored.
            when (integer) {
                0 -> {
                    mineFragment.showLoading2()
                }
                1 -> {
                    mineFragment.hideLoading2()

                }


            }


        }
    }


}
