/*
 * View click handler that ignores the clicked view and does nothing.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal object FlipperViewClickListener : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
