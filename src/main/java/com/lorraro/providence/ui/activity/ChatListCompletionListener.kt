/*
 * Forwards MediaPlayer completion to MainActivityChatListener.handleCompletion. It passes along
 * the Ref holder, activity, text, listener and both playback flags given at construction, plus the
 * finished player.
 */
package com.lorraro.providence.ui.activity

import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

class ChatListCompletionListener(
    @JvmField val ref: Ref.ObjectRef<*>,
    @JvmField val activity: MainActivity,
    @JvmField val text: String,
    @JvmField val listener: ChatListListener,
    @JvmField val canPlayNext: Boolean,
    @JvmField val autoPlay: Boolean
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        MainActivityChatListener.handleCompletion(ref, activity, text, listener, canPlayNext, autoPlay, mp)
    }
}
