/*
 * Acts on a voice call choice: 1 opens the buy duration dialog, 2 starts a pure voice chat, and
 * other values are ignored.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.CHAT_VOICE_LAST_TIME

internal open class VoiceChatStateHandler(private val fragment: EaseChatFragment, private val currentTime: Long) :
    (Int) -> Unit {
    override fun invoke(i: Int) {
        when (i) {
            1 -> {
                fragment.buyVoiceDurationDialog()
            }
            2 -> {
                val voiceDuration = fragment.checkBean?.voiceCallInfo?.VoiceDuration
                // Only a user whose VoiceDuration is exactly "0" is blocked. A null duration, or a
                // caller who is not a user, lets the call start.
                if (voiceDuration == "0" && fragment.IS_USER) {
                    fragment.showShortMsg("请购买时长")
                    fragment.buyVoiceDurationDialog()
                    return
                }
                fragment.startVoiceChatPure()
                // Records the currentTime given at construction, not the time of this click.
                fragment.CHAT_VOICE_LAST_TIME = currentTime
            }
            else -> {
            }
        }
    }
}
