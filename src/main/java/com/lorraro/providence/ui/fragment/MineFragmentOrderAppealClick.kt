/*
 * Stateless singleton click handler that starts OrderAppealActivity through ActivityUtils, which
 * chooses the launch context itself, so no fragment is held.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.OrderAppealActivity
import kotlin.jvm.internal.Lambda

internal object MineFragmentOrderAppealClick : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        ActivityUtils.startActivity(OrderAppealActivity::class.java)
    }

}
