/*
 * A chat row that shows a voice message, picking the received or sent layout by message direction.
 * Setup shows the duration in seconds, the unread dot for received messages and the playing
 * animation when the shared voice player is on this message. It also scales the bubble width with
 * duration and binds the voice-to-text views from message attributes. For sent messages it shows
 * ack, delivery, progress and failure state. Clicking the voice-to-text button posts a
 * MessageClickBean on EventBus, sends a read ack and marks the voice as listened, while
 * onViewUpdate refreshes the sent-side state.
 */
package com.lorraro.providence.easeui.widget.chatrow

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

import org.greenrobot.eventbus.EventBus

class EaseChatRowVoice(
    context: Context, message: EMMessage, position: Int,
    adapter: BaseAdapter
) : EaseChatRowFile(context, message, position, adapter) {

    /**
     * View references stay null until onFindViewById runs, so every later use goes through safe
     * calls.
     */
    private var voiceImageView: ImageView? = null
    private var voiceLengthView: TextView? = null
    private var readStatusView: ImageView? = null
    private var bubble: View? = null
    private var voice2text: MyTextView? = null
    private var text_str: MyTextView? = null
    private var tempId: View? = null

    private val maxTime = HxMessageType.maxTime
    private val maxWidth = HxMessageType.maxWidth
    private val minWidth = HxMessageType.minWidth
    /**
     * The width range the bubble can grow across above minWidth, used to scale by duration.
     */
    private val springWidth = maxWidth - minWidth

    /**
     * Kept so stopVoicePlayAnimation can stop the same drawable that startVoicePlayAnimation
     * started.
     */
    private var voiceAnimation: AnimationDrawable? = null
    // 判断是否支持转文字
    private var isCanClickVoiceToText = true

    override fun onInflateView() {
        inflater.inflate(
            // 是不是接受
            if (message?.direct() === EMMessage.Direct.RECEIVE) {
                R.layout.ease_row_received_voice
            } else {
                R.layout.ease_row_sent_voice
            }, this
        )
    }

    override fun onFindViewById() {
        voiceImageView = findViewById(R.id.iv_voice)
        voiceLengthView = findViewById(R.id.tv_length)
        readStatusView = findViewById(R.id.iv_unread_voice)
        bubble = findViewById(R.id.bubble)
        voice2text = findViewById(R.id.voice2text)
        text_str = findViewById(R.id.text_str)
    }

    override fun onSetUpView() {
        // A missing body gives a length of 0, which hides the duration label and leaves the bubble
        // at minWidth.
        val emVoiceMessageBody = message?.body as EMVoiceMessageBody?
        val len = emVoiceMessageBody?.getLength() ?: 0
        if (len > 0) {
            voiceLengthView?.setText("$len''")
            voiceLengthView?.visibility = View.VISIBLE
        } else {
            voiceLengthView?.visibility = View.INVISIBLE
        }

        if (message?.direct() === EMMessage.Direct.RECEIVE) {
            voiceImageView?.setImageResource(R.mipmap.lt_left_yy3)
        } else {
            voiceImageView?.setImageResource(R.mipmap.lt_right_yy3)
        }

        // The unread dot stays visible until the message is marked listened, which setClickItem
        // does through setVoiceMessageListened.
        if (message?.direct() === EMMessage.Direct.RECEIVE) {
            if (message?.isListened == true) {
                // 隐藏语音消息的未读标志
                readStatusView?.visibility = View.INVISIBLE
            } else {
                readStatusView?.visibility = View.VISIBLE
            }
            LogUtils.d(TAG, "it is receive msg")
            if (EMClient.getInstance().options.autodownloadThumbnail) {
                progressBar?.visibility = View.GONE
            } else {
                progressBar?.visibility = View.GONE
            }

        }

        val voicePlayer = EaseChatRowVoicePlayer.getInstance(context)
        // 判断同一个VoiceView是不是正在播放
        if (voicePlayer.isPlaying) {
            if (message?.msgId == voicePlayer.currentPlayingId) {
                startVoicePlayAnimation()
            }
        }

        val params: RelativeLayout.LayoutParams =
            bubble?.layoutParams as RelativeLayout.LayoutParams? ?: return
        var voiceLenth: Int = minWidth
        if (len > 0) {
            // Integer seconds divided by a float give the fraction of maxTime. For instance, with
            // minWidth 100, maxWidth 300 and maxTime 60, a 30-second clip gives 0.5 × 200 + 100 =
            // 200, and a 90-second clip gives 400, clamped to 300.
            val out = len / maxTime.toFloat()
            voiceLenth = (out * springWidth).toInt() + minWidth
            if (voiceLenth < minWidth) {
                voiceLenth = minWidth
            }
            if (voiceLenth > maxWidth) {
                voiceLenth = maxWidth
            }
        }
        params.width = voiceLenth
        bubble?.layoutParams = params

        // 转文字
        if (voice2text != null) {
            bindVoice2TextViews()
            setClickItem(voice2text, "VOICE2TEXT")
        }

        collapseSentVoiceStatusPlaceholders()
    }

    /**
     * 根据扩展字段绑定转文字 TextView。
     */
    private fun bindVoice2TextViews() {
        // The text and status come from message string attributes. Missing values fall back to an
        // empty string and "0", which both mean not yet converted.
        val voice2TextStr = message?.getStringAttribute("voice2textStr", "") ?: ""
        var voice2TextStatus = message?.getStringAttribute("voice2textStatus", "0") ?: "0"
        // A sent message that has not reached SUCCESS hides both voice-to-text views, so
        // conversion is only offered once sending has finished.
        val sending = message?.direct() === EMMessage.Direct.SEND &&
                message?.status() != EMMessage.Status.SUCCESS
        if (sending) {
            voice2text?.gone()
            text_str?.gone()
            return
        }
        if (voice2TextStr == "" || voice2TextStatus == "0") {
            voice2text?.visible()
            voice2text?.text = "转文字"
            voice2text?.isEnabled = true
            text_str?.gone()
        } else {
            // Status "2" shows the converted text and status "1" shows a disabled loading label.
            // Any other status with non-empty text leaves both views as they were.
            if (voice2TextStatus == "2") {
                voice2text?.gone()
                text_str?.visible()
                text_str?.text = voice2TextStr.toString()
            } else if (voice2TextStatus == "1") {
                voice2text?.visible()
                voice2text?.text = "加载中"
                voice2text?.isEnabled = false
                text_str?.gone()
            }
        }
    }

    private fun setClickItem(view: View?, type: String) {
        if (view != null) {
            // On click, the button hides itself, the click is posted as a MessageClickBean with
            // the given type and this message, and a read ack goes to the sender. The message is
            // then marked listened unless it already is.
            view.setOnClickListener {
                // 隐藏被点击的按钮
                view.gone()
                val bean = MessageClickBean()
                bean.type = type
                bean.message = message
                EventBus.getDefault().post(bean)

                // 通知对方已读
                EMClient.getInstance().chatManager().ackMessageRead(
                    message?.from,
                    message?.msgId
                )

                if (message?.isListened != true) {
                    // 更改为已读消息
                    EMClient.getInstance().chatManager().setVoiceMessageListened(message)
                }
            }
        }
    }

    /**
     * 发送的语音消息：根据 ACK 显示「已读」或「已送达」，并根据发送状态显示进度 [progressBar] 或失败标志 [statusView]。
     */
    private fun collapseSentVoiceStatusPlaceholders() {
        // Received messages have no ack, delivery or send-progress indicators, so nothing is
        // changed for them.
        if (message?.direct() !== EMMessage.Direct.SEND) {
            return
        }
        val openAck = EMClient.getInstance().options.requireAck
        val openDeli = EMClient.getInstance().options.requireDeliveryAck
        // Read ack wins over delivery: when both are on and both happened, only the acked view is
        // shown. When neither option applies, both views are hidden.
        if (openAck && message?.isAcked == true) {
            ackedView?.visibility = View.VISIBLE
            deliveredView?.visibility = View.GONE
        } else if (openDeli && message?.isDelivered == true) {
            ackedView?.visibility = View.GONE
            deliveredView?.visibility = View.VISIBLE
        } else {
            ackedView?.visibility = View.GONE
            deliveredView?.visibility = View.GONE
        }
        // CREATE and INPROGRESS show the progress bar, FAIL shows the failure marker, and every
        // other status hides both.
        when (message?.status()) {
            EMMessage.Status.CREATE, EMMessage.Status.INPROGRESS -> {
                progressBar?.visibility = View.VISIBLE
                statusView?.visibility = View.GONE
            }
            EMMessage.Status.FAIL -> {
                progressBar?.visibility = View.GONE
                statusView?.visibility = View.VISIBLE
            }
            else -> {
                progressBar?.visibility = View.GONE
                statusView?.visibility = View.GONE
            }
        }
    }

    override fun onViewUpdate(msg: EMMessage) {
        super.onViewUpdate(msg)
        // Sent messages re-run both bindings so a status change, such as reaching SUCCESS, updates
        // the indicators and reveals the voice-to-text button.
        if (message?.direct() === EMMessage.Direct.SEND) {
            collapseSentVoiceStatusPlaceholders()
            bindVoice2TextViews()
        } else {
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * Swaps in the animated icon for the message direction and starts it as an AnimationDrawable.
     * Playing a received message also hides its unread dot.
     */
    fun startVoicePlayAnimation() {
        if (message?.direct() === EMMessage.Direct.RECEIVE) {
            voiceImageView?.setImageResource(R.drawable.voice_from_icon)
        } else {
            voiceImageView?.setImageResource(R.drawable.voice_to_icon)
        }
        voiceAnimation = voiceImageView?.drawable as AnimationDrawable?
        voiceAnimation?.start()

        if (message?.direct() === EMMessage.Direct.RECEIVE) {
            readStatusView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Restores the same static icons that onSetUpView sets, so a stopped row looks like a freshly
     * bound one.
     */
    fun stopVoicePlayAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation?.stop()
        }

        if (message?.direct() === EMMessage.Direct.RECEIVE) {
            voiceImageView?.setImageResource(R.mipmap.lt_left_yy3)
        } else {
            voiceImageView?.setImageResource(R.mipmap.lt_right_yy3)
        }

    }

    companion object {

        private val TAG = "EaseChatRowVoice"
    }

}
