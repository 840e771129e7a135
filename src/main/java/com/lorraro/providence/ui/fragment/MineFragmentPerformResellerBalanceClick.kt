/*
 * Click handler that forwards a tap to the resellerBalance text view via performClick, so the
 * listener already set on that view does the work.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.view.MyTextView
import kotlin.jvm.internal.Lambda

internal class MineFragmentPerformResellerBalanceClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        // Throws if the fragment's view is gone when the tap arrives.
        owner.view!!
            .findViewById<MyTextView>(R.id.resellerBalance).performClick()
    }
}
