/*
 * Click handler that opens the order-grabbing screen via startRobOrderActivity, passing mActivity
 * cast to Context.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startRobOrderActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentRobOrderClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        owner.startRobOrderActivity(owner.mActivity as Context) // 抢单
    }
}
