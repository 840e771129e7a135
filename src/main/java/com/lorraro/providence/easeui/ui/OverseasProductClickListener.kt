/*
 * View click handler that ignores which view was clicked. It starts ProductManagerOverseasActivity
 * through ActivityUtils.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.ProductManagerOverseasActivity

internal object OverseasProductClickListener : (View) -> Unit {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(ProductManagerOverseasActivity::class.java)
    }
}
