/*
 * Click handler that ignores the view and shows the fragment's buy-voice-time dialog.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class ShowBuyVoiceTimeClick(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showBuyVoiceTimeDialog()
    }
}
