/*
 * Click handler that hides the fragment's alert layout; requireView throws if the fragment has no
 * view, and a missing alert_layout makes this a no-op.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyFrameLayout

internal class HideAlertLayoutLambda(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.requireView().findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
    }
}
