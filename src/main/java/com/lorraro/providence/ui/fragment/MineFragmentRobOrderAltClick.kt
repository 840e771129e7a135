/*
 * Click handler that forwards to startRobOrderActivity with the fragment's host activity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startRobOrderActivity
import kotlin.jvm.internal.Lambda

//抢单
internal class MineFragmentRobOrderAltClick(private val mineFragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    /**
     * The clicked view is unused, so each click calls through unconditionally.
     */
    override fun invoke(it: View) {
        mineFragment.startRobOrderActivity(
            mineFragment.mActivity
        )
    }

}
