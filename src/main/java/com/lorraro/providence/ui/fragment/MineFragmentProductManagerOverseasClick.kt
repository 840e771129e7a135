/*
 * Stateless click handler declared as an object, so a single instance serves every view; it starts
 * ProductManagerOverseasActivity through ActivityUtils with no fragment or context of its own.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.ProductManagerOverseasActivity
import kotlin.jvm.internal.Lambda

internal object MineFragmentProductManagerOverseasClick : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        ActivityUtils.startActivity(
            ProductManagerOverseasActivity::class.java
        )
    }
}
