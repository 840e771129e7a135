/*
 * Click handler that opens the fragment's Tousu dialog.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class TousuClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showTousuDialog()
    }
}
