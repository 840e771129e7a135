/*
 * Lays out a quote row, an input row and two hidden panels, all built in code, and wires each
 * control in initListeners. Typing, sending, voice touches and big expressions go out through
 * ChatInputMenuListener; long presses on fast replies go through FastReplyClickListener. The
 * quoted message stays in referenceMsg from showReferenceModel until a send or a tap on the quote
 * clears it. Opening the emoji menu or the fast-reply panel closes the other one.
 */
package com.lorraro.providence.easeui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.easeui.domain.EaseEmojicon
import com.lorraro.providence.easeui.domain.EaseEmojiconGroupEntity
import com.lorraro.providence.easeui.model.EaseDefaultEmojiconDatas
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenu
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenuBase
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.dp

/**
 * The chat input bar: text with emoji, a quoted message, hold-to-talk voice and the fast-reply panel.
 * Built in code; the chat screen listens through ChatInputMenuListener.
 */
class EaseChatInputMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until setChatInputMenuListener is called. Every call goes through ?., so events are
     * dropped while it is null.
     */
    private var listener: ChatInputMenuListener? = null
    private var fastReplyClickListener: FastReplyClickListener? = null
    private var referenceMsg: EMMessage? = null

    private val referenceView = TextView(context).apply {
        setPadding(12.dp, 4.dp, 12.dp, 4.dp)
        visibility = GONE
        setOnClickListener { hideReferenceModel() }
    }
    private val voiceToggle = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_btn_speak_now)
    }
    val editText = EditText(context).apply { maxLines = 4 }
    private val pressToSpeak = TextView(context).apply {
        text = "按住 说话"
        gravity = Gravity.CENTER
        visibility = GONE
    }
    /** Picks pictures to send; the chat screen sets its click. */
    val imageButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_gallery)
    }
    private val emojiToggle = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_add)
    }
    private val sendButton = TextView(context).apply {
        text = "发送"
        setPadding(12.dp, 6.dp, 12.dp, 6.dp)
    }
    private val emojiMenu = EaseEmojiconMenu(context).apply { visibility = GONE }
    private val fastReplyPanel = LinearLayout(context).apply {
        orientation = VERTICAL
        visibility = GONE
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every view used
     * here and in initListeners already exists.
     */
    init {
        orientation = VERTICAL
        addView(referenceView)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(8.dp, 6.dp, 8.dp, 6.dp)
            addView(voiceToggle, LayoutParams(32.dp, 32.dp))
            // Width 0 with weight 1 lets the field and pressToSpeak share the space the fixed
            // icons leave. Whichever one is GONE takes no space.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(pressToSpeak, LayoutParams(0, 40.dp, 1f))
            addView(emojiToggle, LayoutParams(32.dp, 32.dp))
            addView(imageButton, LayoutParams(32.dp, 32.dp))
            addView(sendButton)
        })
        addView(emojiMenu)
        addView(fastReplyPanel)
        initListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.onTyping(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        sendButton.setOnClickListener {
            val content = editText.text.toString()
            editText.setText("")
            // referenceMsg is passed before hideReferenceModel nulls it, so swapping the two lines
            // would drop the quote. Empty content is passed on as well.
            listener?.onSendMessage(content, referenceMsg)
            hideReferenceModel()
        }
        voiceToggle.setOnClickListener {
            // The mode follows pressToSpeak: if it is hidden, the tap switches to voice, showing
            // it and hiding the field and send button. A second tap reverses all three.
            val toVoice = pressToSpeak.visibility != VISIBLE
            pressToSpeak.visibility = if (toVoice) VISIBLE else GONE
            editText.visibility = if (toVoice) GONE else VISIBLE
            sendButton.visibility = if (toVoice) GONE else VISIBLE
        }
        // With no listener the touch is not consumed.
        pressToSpeak.setOnTouchListener { v, event -> listener?.onPressToSpeakBtnTouch(v, event) ?: false }
        emojiToggle.setOnClickListener {
            emojiMenu.visibility = if (emojiMenu.visibility == VISIBLE) GONE else VISIBLE
            // Toggling the emoji menu always closes the fast-reply panel.
            fastReplyPanel.visibility = GONE
        }
        emojiMenu.init(listOf(EaseEmojiconGroupEntity(0, EaseDefaultEmojiconDatas.getData().toList())))
        emojiMenu.setEmojiconMenuListener(object : EaseEmojiconMenuBase.EaseEmojiconMenuListener {
            override fun onExpressionClicked(emojicon: EaseEmojicon) {
                // Big expressions go straight to the listener. Other icons with emojiText are
                // inserted at the cursor as a spannable, so their code shows as the icon.
                if (emojicon.type == EaseEmojicon.Type.BIG_EXPRESSION) {
                    listener?.onBigExpressionClicked(emojicon)
                } else if (emojicon.emojiText != null) {
                    editText.editableText.insert(editText.selectionStart, EaseSmileUtils.getSmiledText(context, emojicon.emojiText))
                }
            }

            override fun onDeleteImageClicked() {
                val end = editText.selectionStart
                // At the start of the field there is nothing to delete.
                if (end > 0) {
                    val text = editText.editableText
                    // If the character before the cursor ends an ImageSpan, the whole code is
                    // deleted. Example: with the cursor at 8 after "hi[(12)]" and a span over
                    // 2..8, it deletes 2..8; otherwise it deletes only character 7.
                    val span = text.getSpans(end - 1, end, ImageSpan::class.java).firstOrNull { text.getSpanEnd(it) == end }
                    text.delete(if (span != null) text.getSpanStart(span) else end - 1, end)
                }
            }
        })
    }

    fun setChatInputMenuListener(listener: ChatInputMenuListener?) {
        this.listener = listener
    }

    fun setFastReplyClickListener(listener: FastReplyClickListener?) {
        fastReplyClickListener = listener
    }

    /** Quotes the message in the bar; it goes with the next text sent. */
    fun showReferenceModel(message: EMMessage) {
        referenceMsg = message
        // Bodies other than text show an empty quote, but the message is still kept for sending.
        referenceView.text = "「${(message.body as? EMTextMessageBody)?.message ?: ""}」 ✕"
        referenceView.visibility = VISIBLE
    }

    fun hideReferenceModel() {
        referenceMsg = null
        referenceView.visibility = GONE
    }

    /** Opens or closes the fast-reply panel; true when it is now open (its list should be fetched). */
    fun autoReplyLayout(): Boolean {
        val open = fastReplyPanel.visibility != VISIBLE
        fastReplyPanel.visibility = if (open) VISIBLE else GONE
        // Opening closes the emoji menu; closing leaves it as it is.
        if (open) emojiMenu.visibility = GONE
        return open
    }

    /** Fills the fast-reply panel: a tap puts the reply in the input, a long press offers to delete it. */
    fun setFastReplyList(list: List<CheckChatBean.ReplyBean>?) {
        // Each call replaces the rows, and a null list leaves the panel empty.
        fastReplyPanel.removeAllViews()
        list?.forEach { bean ->
            fastReplyPanel.addView(TextView(context).apply {
                text = bean.Content
                setPadding(12.dp, 8.dp, 12.dp, 8.dp)
                setOnClickListener {
                    editText.setText(bean.Content)
                    // Replaces the whole input and puts the cursor at its end.
                    editText.setSelection(editText.text.length)
                }
                setOnLongClickListener {
                    fastReplyClickListener?.remove(bean)
                    // The long press is consumed even when no listener is set. The row stays until
                    // the list is set again.
                    true
                }
            })
        }
    }

    /** Closes the emoji and fast-reply panels. */
    fun hideExtendMenuContainer() {
        emojiMenu.visibility = GONE
        fastReplyPanel.visibility = GONE
    }

    interface ChatInputMenuListener {
        fun onTyping(s: CharSequence, start: Int, before: Int, count: Int)
        fun onSendMessage(content: String, referenceMsg: EMMessage?)
        /**
         * Its return value is what the hold-to-talk view's touch listener returns, so true
         * consumes the touch.
         */
        fun onPressToSpeakBtnTouch(v: View, event: MotionEvent): Boolean
        fun onBigExpressionClicked(emojicon: EaseEmojicon)
    }

    interface FastReplyClickListener {
        fun remove(bean: CheckChatBean.ReplyBean?)
    }
}
