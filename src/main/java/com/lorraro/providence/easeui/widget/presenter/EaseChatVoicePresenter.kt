/*
 * Plays the tapped voice message through the one shared EaseChatRowVoicePlayer and drives the
 * row's play animation; a tap while something plays stops it first.
 */
package com.lorraro.providence.easeui.widget.presenter

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoice
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer

/** 语音消息：点击播放或停止；收到的语音播放即标为已听。 */
class EaseChatVoicePresenter : EaseChatRowPresenter() {
    override fun onCreateChatRow(cxt: Context, message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRow =
        EaseChatRowVoice(cxt, message, position, adapter)

    override fun onBubbleClick(message: EMMessage?) {
        message ?: return
        val row = chatRow as EaseChatRowVoice
        val player = EaseChatRowVoicePlayer.getInstance(row.getContext())
        if (player.isPlaying) {
            // Compared before stop(), which clears the playing id; tapping the message already
            // playing only stops it, and tapping another switches to it.
            val same = player.currentPlayingId == message.msgId
            player.stop()
            row.stopVoicePlayAnimation()
            if (same) return
        }
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
        // The completion listener ends the animation when playback finishes on its own.
        player.play(message) { row.stopVoicePlayAnimation() }
        row.startVoicePlayAnimation()
    }
}
