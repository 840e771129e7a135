/*
 * Plays one teacher's voice intro at a time through a MediaPlayer, keyed by uid. Calling toggle
 * again with the playing uid stops the clip; with another uid it tears down any previous player
 * and prepares a new one asynchronously. Each listener first checks that it still belongs to the
 * current player, so events from a replaced or released player are ignored. playingUid is set as
 * soon as preparation starts, so isPlayingUid is already true while loading. release frees the
 * player and drops the callback.
 */
package com.lorraro.providence.util

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.lorraro.providence.ext.fullImageUrl

/**
 * 老师语音介绍播放：同一时间只播一位老师；对正在播放的uid再次toggle即停止
 * */
class VoiceIntroPlayer(context: Context) {

    interface Callback {
        fun onPlaying(playingUid: String)

        fun onStopped()

        fun onError(message: String)
    }

    private val appContext = context.applicationContext
    private var player: MediaPlayer? = null
    private var playingUid: String? = null
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** playing为是否在播放，error不为null时表示播放失败 */
    fun setCallback(block: (playing: Boolean, error: String?) -> Unit) {
        // onPlaying maps to (true, null), onStopped to (false, null) and onError to (false,
        // message); the uid is not passed on to the lambda.
        callback = object : Callback {
            override fun onPlaying(playingUid: String) = block(true, null)
            override fun onStopped() = block(false, null)
            override fun onError(message: String) = block(false, message)
        }
    }

    fun currentUid(): String? = playingUid

    fun isPlayingUid(uid: String?): Boolean = uid != null && uid == playingUid

    fun toggle(uid: String, url: String) {
        if (isPlayingUid(uid)) {
            stop()
            return
        }
        // Uses stopPlayer rather than stop, so switching to another uid does not report onStopped
        // for the previous one.
        stopPlayer()
        if (url.isBlank()) {
            callback?.onError("暂无语音介绍")
            return
        }
        playingUid = uid
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            mp.setDataSource(appContext, android.net.Uri.parse(url.fullImageUrl()))
            mp.setOnPreparedListener {
                // The identity check drops a late prepare from a player that has already been
                // replaced or released.
                if (player === it) {
                    it.start()
                    callback?.onPlaying(uid)
                }
            }
            mp.setOnCompletionListener { if (player === it) stop() }
            mp.setOnErrorListener { p, _, _ ->
                if (player === p) {
                    stopPlayer()
                    callback?.onError("语音播放失败")
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            stopPlayer()
            callback?.onError("语音播放失败")
        }
    }

    /** 停止播放；之前在播放时回调onStopped */
    fun stop() {
        val wasPlaying = playingUid != null
        stopPlayer()
        if (wasPlaying) callback?.onStopped()
    }

    fun release() {
        stopPlayer()
        callback = null
    }

    /**
     * Clears playingUid and nulls player before reset, so any listener that fires during teardown
     * fails its identity check; exceptions from reset and release are swallowed.
     */
    private fun stopPlayer() {
        playingUid = null
        player?.let {
            player = null
            try {
                it.reset()
                it.release()
            } catch (_: Exception) {
            }
        }
    }
}
