/*
 * Hosts one full-size ListView and, once init has run, an EaseMessageAdapter bound to it; every
 * refresh, delete and click-listener call is passed on to that adapter. Until init runs the
 * adapter is null, so those calls do nothing and a listener set earlier is lost. Each init builds
 * a fresh adapter that shares the one item style held here, then jumps to the last message.
 */
package com.lorraro.providence.easeui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.adapter.EaseMessageAdapter
import com.lorraro.providence.easeui.model.styles.EaseMessageListItemStyle
import com.lorraro.providence.easeui.widget.chatrow.EaseCustomChatRowProvider

/** The message list of a chat: a ListView over the conversation, drawn by EaseMessageAdapter. */
class EaseChatMessageList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * No dividers and a transparent selector leave all drawing to the rows; normal transcript mode
     * scrolls to new items only when the list already shows its bottom.
     */
    val listView: ListView = ListView(context).apply {
        divider = null
        selector = android.graphics.drawable.ColorDrawable(Color.TRANSPARENT)
        transcriptMode = ListView.TRANSCRIPT_MODE_NORMAL
    }
    var messageAdapter: EaseMessageAdapter? = null
        private set
    private val itemStyle = EaseMessageListItemStyle()

    init {
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** chatType: 1 one-to-one, 2 group, 3 chat room. */
    fun init(toChatUsername: String, chatType: Int, customChatRowProvider: EaseCustomChatRowProvider?) {
        messageAdapter = EaseMessageAdapter(context, toChatUsername, chatType, listView).apply {
            setItemStyle(itemStyle)
            setCustomChatRowProvider(customChatRowProvider)
        }
        listView.adapter = messageAdapter
        refreshSelectLast()
    }

    fun setItemClickListener(listener: MessageListItemClickListener?) {
        messageAdapter?.setItemClickListener(listener)
    }

    fun refresh() {
        messageAdapter?.refresh()
    }

    fun refreshSelectLast() {
        messageAdapter?.refreshSelectLast()
    }

    fun refreshSelectLastAnim() {
        messageAdapter?.refreshSelectLastAnim()
    }

    fun refreshSeekTo(position: Int) {
        messageAdapter?.refreshSeekTo(position)
    }

    fun deleteMsg(message: EMMessage) {
        messageAdapter?.deleteMsg(message)
    }

    /**
     * Callbacks the rows raise. A true result from onBubbleClick marks the tap handled and keeps
     * the presenter's own bubble action from running, while EaseChatRow ignores what onResendClick
     * returns. onMessageInProgress is raised when a sent message is bound while still being
     * created or sent.
     */
    interface MessageListItemClickListener {
        fun onResendClick(message: EMMessage): Boolean
        fun onBubbleClick(message: EMMessage): Boolean
        fun onBubbleLongClick(v: View, message: EMMessage)
        fun onTextBubbleLongClick(v: View, message: EMMessage, finalMsg: String)
        fun onUserAvatarClick(username: String)
        fun onUserAvatarLongClick(username: String)
        fun onMenuClick(itemId: Int, message: EMMessage?)
        fun onMessageInProgress(message: EMMessage)
        fun onReferenceClick(msgId: String)
    }
}
