/*
 * Click handler that hides the birthday float button and then shows the gift dialog.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import android.widget.ImageView
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone

internal class HideBirthdayButtonLambda(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.requireView()
            .findViewById<ImageView>(R.id.birthday_float_btn)?.gone()
        // The dialog is shown even when the button is not found.
        fragment.showGiftDialog()
    }
}
