/*
 * Click handler that ignores the view and starts the fragment's text-voice chat.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class VoiceChatClick(private val fragment: EaseChatFragment) : (View) -> Unit {

    /**点击文字语音按钮*/
    override fun invoke(it: View) {
        fragment.startVoiceChat()
    }

}
