package com.lorraro.providence.easeui.widget.chatrow

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody

/** The one voice player of the app: plays a voice message, a local file or a bundled asset, one at a time. */
class EaseChatRowVoicePlayer private constructor(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val assets = context.assets
    val player = MediaPlayer()

    /** The file now (or last) playing. */
    var localUrl: String? = null

    /** Id of the voice message now playing, null when a plain file plays. */
    var currentPlayingId: String? = null
        private set

    private var completion: MediaPlayer.OnCompletionListener? = null

    val isPlaying: Boolean
        get() = player.isPlaying

    fun play(message: EMMessage, listener: MediaPlayer.OnCompletionListener? = null) {
        val body = message.body as? EMVoiceMessageBody ?: return
        play(body.localUrl ?: return, listener)
        currentPlayingId = message.msgId
    }

    fun play(path: String, listener: MediaPlayer.OnCompletionListener? = null) {
        start(listener) {
            localUrl = path
            player.setDataSource(path)
        }
    }

    /** Plays a file from the app's assets, e.g. the ring while a call waits. */
    fun play4Other(assetName: String, loop: Boolean, listener: MediaPlayer.OnCompletionListener?) {
        start(listener) {
            localUrl = assetName
            assets.openFd(assetName).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.isLooping = loop
        }
    }

    private fun start(listener: MediaPlayer.OnCompletionListener?, source: () -> Unit) {
        stop()
        completion = listener
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            source()
            player.setOnCompletionListener { mp ->
                val l = completion
                stop()
                l?.onCompletion(mp)
            }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
            stop()
        }
    }

    fun stop() {
        try {
            if (player.isPlaying) player.stop()
        } catch (e: IllegalStateException) {
        }
        player.reset()
        player.isLooping = false
        currentPlayingId = null
        completion = null
    }

    /** A headset was plugged in: sound leaves the loudspeaker. */
    fun changeToHeadset() {
        audioManager.isSpeakerphoneOn = false
    }

    companion object {
        @Volatile
        private var instance: EaseChatRowVoicePlayer? = null

        @JvmStatic
        fun getInstance(context: Context): EaseChatRowVoicePlayer =
            instance ?: synchronized(this) {
                instance ?: EaseChatRowVoicePlayer(context.applicationContext).also { instance = it }
            }
    }
}
