/*
 * Loading callback for the share dialog: code 0 shows the fragment's loading indicator and code 1
 * hides it; null and every other code are ignored.
 */
package com.lorraro.providence.ui.fragment

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import kotlin.jvm.internal.Lambda

internal class MineFragmentShareLoadingListener (private val owner: MineFragment) :
    Lambda<Unit>(1), (Int?) -> Unit {

    override fun invoke(p1: Int?) {
        // Returns early when mActivity is finishing or destroyed, so no indicator is touched on a
        // dead activity.
        if (!ActivityUtils.isActivityAlive(owner.mActivity)) return
        // runOnUiThread runs the block directly on the main thread or posts it there, so this
        // callback can be invoked from any thread.
        ThreadUtils.runOnUiThread {
            when (p1) {
                0 -> {
                    owner.showLoading2()
                }
                1 -> {
                    owner.hideLoading2()
                }
            }
        }
    }
}
