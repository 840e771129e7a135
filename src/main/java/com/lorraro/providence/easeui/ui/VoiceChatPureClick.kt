/*
 * Click handler that starts a pure voice chat only while call time remains.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import com.lorraro.providence.ext.showShortMsg

internal class VoiceChatPureClick(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Null info or a non-numeric VoiceDuration counts as 0, so "abc" or "-5" shows the message
        // instead.
        val voiceTime = fragment.voiceCallInfo?.VoiceDuration?.toIntOrNull() ?: 0
        if (voiceTime <= 0) {
            fragment.showShortMsg("通话时长已用完")
        } else {
            fragment.startVoiceChatPure()
        }
    }
}
