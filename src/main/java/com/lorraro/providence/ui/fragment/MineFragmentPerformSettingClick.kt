/*
 * Click handler that forwards a tap to the mine_setting image view with performClick, reusing the
 * settings action already attached to that view.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.view.MyImageView
import kotlin.jvm.internal.Lambda

internal class MineFragmentPerformSettingClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        // Throws if the fragment's view is null at the time of the tap.
        owner.view!!
            .findViewById<MyImageView>(R.id.mine_setting).performClick()
    }
}
