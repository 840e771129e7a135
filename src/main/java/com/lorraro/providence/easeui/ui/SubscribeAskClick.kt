/*
 * Click handler that opens the subscribe-ask screen for the chat peer, but only when the remaining
 * voice duration is positive.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startSubscribeAskActivity

internal class SubscribeAskClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // Null or non-numeric durations count as 0 and show the used-up notice instead.
        if ((fragment.voiceCallInfo?.VoiceDuration?.toIntOrNull() ?: 0) <= 0) fragment.showShortMsg("通话时长已用完")
        else fragment.startSubscribeAskActivity(fragment, fragment.doid, null, fragment.checkBean?.peerInfo?.UID, 800, true)
    }
}
