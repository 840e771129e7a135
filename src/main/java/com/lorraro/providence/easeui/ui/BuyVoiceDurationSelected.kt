/*
 * Forwards the voice-call price the user picks, which may be null, to the chat fragment's
 * buyVoiceTime.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.entity.VoicecallPrice

class BuyVoiceDurationSelected(
        private val fragment: EaseChatFragment
) : (VoicecallPrice?) -> Unit {
    override fun invoke(voice: VoicecallPrice?) {
        fragment.buyVoiceTime(voice)
    }
}
