/*
 * Turns keystroke events into typing notices for chats whose chatType is 1, and only while
 * turnOnTyping is set. Message 0 marks a keystroke and message 1 marks the end of typing. The
 * first keystroke sends a TypingBegin command. Later keystrokes within five seconds only push the
 * end timer back, and five quiet seconds send TypingEnd.
 */
package com.lorraro.providence.easeui.ui

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage

internal class TypingHandler(private val fragment: EaseChatFragment, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                if (!fragment.turnOnTyping) {
                    return
                }
                if (fragment.chatType != 1) {
                    return
                }
                // A pending end message means TypingBegin was already sent, so only the timer is
                // reset.
                if (hasMessages(1)) {
                    removeMessages(1)
                } else {
                    // send typing CMD
                    val cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD)
                    val cmdBody = EMCmdMessageBody("TypingBegin")
                    cmdBody.deliverOnlineOnly(true) // only deliver when online
                    cmdMsg.addBody(cmdBody)
                    cmdMsg.to = fragment.toChatUsername
                    EMClient.getInstance().chatManager().sendMessage(cmdMsg)
                }
                // Each keystroke reschedules the end notice 5000 ms out; keys at 0 s and 3 s send
                // TypingEnd at 8 s.
                sendEmptyMessageDelayed(1, 5000)
            }
            1 -> {
                if (!fragment.turnOnTyping) {
                    return
                }
                if (fragment.chatType != 1) {
                    return
                }
                // Emptying the queue means the next keystroke finds no pending end message and
                // sends a fresh TypingBegin.
                removeCallbacksAndMessages(null)
                // send typing CMD
                val cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD)
                val cmdBody = EMCmdMessageBody("TypingEnd")
                cmdBody.deliverOnlineOnly(true) // only deliver when online
                cmdMsg.addBody(cmdBody)
                cmdMsg.to = fragment.toChatUsername
                EMClient.getInstance().chatManager().sendMessage(cmdMsg)
            }
            else -> {
                super.handleMessage(msg)
            }
        }
    }

}
