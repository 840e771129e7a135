/*
 * Click handler that calls startCollectionAccountSetActivity with requireActivity(), so it throws
 * if the fragment is detached when the tap arrives.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startCollectionAccountSetActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentCollectionAccountSetClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        owner.startCollectionAccountSetActivity(owner.requireActivity())
    }
}
