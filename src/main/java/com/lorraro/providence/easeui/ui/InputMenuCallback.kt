/*
 * Connects the chat input bar to the fragment. Keystrokes go to the typing handler, and text is
 * sent, split into chunks when long. Press-to-speak touches drive the voice recorder, and big
 * emoji clicks become expression messages.
 */
package com.lorraro.providence.easeui.ui

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.hyphenate.chat.EMMessage
import com.hyphenate.util.EMLog
import com.lorraro.providence.MyConstants
import com.lorraro.providence.easeui.domain.EaseEmojicon
import com.lorraro.providence.easeui.widget.EaseChatInputMenu

class InputMenuCallback(private val fragment: EaseChatFragment) : EaseChatInputMenu.ChatInputMenuListener {

    override fun onTyping(s: CharSequence, start: Int, before: Int, count: Int) {
        // Message 0 reports a keystroke; TypingHandler decides whether a typing notice is sent.
        fragment.typingHandler?.sendEmptyMessage(0)
    }

    override fun onSendMessage(content: String, referenceMsg: EMMessage?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Long text is sent as several messages of at most 200 characters each
        if (content.length > 200) {
            val s = java.lang.StringBuilder(content)
            val count = content.length / 200
            val mod = content.length % 200
            // The chunk count rounds up: 450 characters gives count 2, mod 50 and len 3, so chunks
            // of 200, 200 and 50 characters are sent.
            val len = if (mod != 0) count + 1 else count

            for (i in 0 until len) {
                // Only a final partial chunk reads to the end of the text, so 400 characters
                // yields two exact 200-character chunks and no empty third one.
                if (i == len - 1 && mod != 0) {
                    val substring = s.substring(i * 200)
                    EMLog.d("sample_tag", "send message click 0")
                    fragment.sendTextMessage(substring, referenceMsg)
                } else {
                    val substring = s.substring(i * 200, i * 200 + 200)
                    EMLog.d("sample_tag", "send message click 1")
                    fragment.sendTextMessage(substring, referenceMsg)
                }
            }
        } else {
            EMLog.d("sample_tag", "send message click 2")
            fragment.sendTextMessage(content, referenceMsg)
        }
    }

    override fun onPressToSpeakBtnTouch(v: View, event: MotionEvent): Boolean {
        // The recording flag is set on every touch and cleared only in the completion callback,
        // after a voice message is sent.
        MyConstants.IS_RECORDING = true
        return fragment.voiceRecorderView?.onPressToSpeakBtnTouch(v, event) { voiceFilePath, voiceTimeLength ->
            fragment.sendVoiceMessage(voiceFilePath, voiceTimeLength)
            MyConstants.IS_RECORDING = false
        }
            ?: false
    }

    override fun onBigExpressionClicked(emojicon: EaseEmojicon) {
        fragment.sendBigExpressionMessage(emojicon.name, emojicon.identityCode)
    }

}
