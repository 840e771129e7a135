/*
 * Reacts to the index picked in a dialog by calling startAliAuthActivity with the fragment's host
 * activity.
 */
package com.lorraro.providence.ui.fragment

import com.lorraro.providence.ext.startAliAuthActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentAlipayAuthDialogAltListener(private val mineFragment: MineFragment) : Lambda<Unit>(1),
    (Int) -> Unit {

    override fun invoke(which: Int) {
        when (which) {
            // Only index 0 acts; any other index is ignored.
            0 -> {
                mineFragment.startAliAuthActivity(
                    mineFragment.mActivity
                )
            }


        }

    }


}
