/*
 * Starts a pure voice chat only when the remaining voice duration is positive; otherwise it shows
 * a used-up notice.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.ext.showShortMsg

internal class PureVoiceChatClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    /**点击纯语音按钮*/
    override fun invoke(it: View) {
        // Null or non-numeric durations count as 0, so they also block the call.
        if ((fragment.voiceCallInfo?.VoiceDuration?.toIntOrNull() ?: 0) <= 0) fragment.showShortMsg("通话时长已用完")
        else fragment.startVoiceChatPure()
    }
}
