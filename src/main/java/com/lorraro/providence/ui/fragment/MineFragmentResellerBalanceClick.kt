/*
 * Click handler that calls startTaijiKeActivity with mActivity cast to a non-null Context, so the
 * cast throws if mActivity is null.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startTaijiKeActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentResellerBalanceClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        owner.startTaijiKeActivity(owner.mActivity as Context)
    }
}
