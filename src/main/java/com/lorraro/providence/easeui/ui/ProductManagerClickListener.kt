/*
 * View click handler that ignores which view was clicked. It starts ProductManagerActivity through
 * ActivityUtils.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.ProductManagerActivity

internal object ProductManagerClickListener : (View) -> Unit {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(ProductManagerActivity::class.java)
    }
}
