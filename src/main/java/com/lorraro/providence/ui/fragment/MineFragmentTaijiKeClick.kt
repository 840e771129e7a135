/*
 * Click handler that opens the TaijiKe screen through the fragment's extension, using its activity
 * as context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startTaijiKeActivity
import kotlin.jvm.internal.Lambda

//太极科
internal class MineFragmentTaijiKeClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startTaijiKeActivity(fragment.mActivity)
    }
}
