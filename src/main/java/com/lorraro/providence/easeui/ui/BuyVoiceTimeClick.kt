/*
 * Click handler that ignores the tapped view and opens the fragment's voice-time purchase dialog.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class BuyVoiceTimeClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    /**点击买语音时长弹窗*/
    override fun invoke(it: View) {
        fragment.showBuyVoiceTimeDialog()
    }
}
