/*
 * Click handler that opens the birth info list via startBirthInfoListActivity, using
 * requireActivity(), which throws if the fragment is not attached to an activity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startBirthInfoListActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentBirthInfoListClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        owner.startBirthInfoListActivity(owner.requireActivity())
    }
}
