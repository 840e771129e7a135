/*
 * Binds one Hyphenate conversation to a recycled row. bind reads bean, looks up the peer's saved
 * profile and fills the name and avatar through HxUserUtils, then writes the last-message digest,
 * the time and the unread badge. batchDeletionMode changes the whole row: it hides the badge,
 * shows the checkbox, turns a tap into a checkbox toggle and silences long presses. Outward events
 * go only through myBlock or checkedBoxListener, and each call is guarded, so an unset lambda just
 * drops the event.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import android.widget.CheckBox
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.DateUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.epoxy.controller.MESSAGE_LIST_CLICK
import com.lorraro.providence.epoxy.controller.MESSAGE_LIST_LONG_CLICK
import com.lorraro.providence.epoxy.controller.MESSAGE_LIST_NEED_REFRESH_INFO
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.HxUserUtils
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.Date

/**
 * 会话列表的一行：头像、昵称、最后一条消息、时间、未读数；批量删除模式下显示勾选框。
 * 点击回调MESSAGE_LIST_CLICK，长按回调MESSAGE_LIST_LONG_CLICK；本地没有对方资料时回调MESSAGE_LIST_NEED_REFRESH_INFO。
 */
abstract class ConversationItemView : EpoxyModelWithHolder<ConversationItemView.Holder>() {

    lateinit var bean: EMConversation
    var extBean: OnLineStatusBean? = null
    var batchDeletionMode: Boolean = false
    var checked: Boolean = false
    var showDivider: Boolean = false
    lateinit var myBlock: ((Int, EMConversation) -> Unit)
    lateinit var checkedBoxListener: ((Boolean, EMConversation) -> Unit)
    var messageViewModel: MessageViewModel? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Without this guard the lateinit read would throw; an unset bean leaves the holder's
        // views as they were.
        if (!this::bean.isInitialized) return
        val conversation = bean
        val uid = conversation.conversationId()
        val user = findHxUserFirstData(uid)
        HxUserUtils.getInstance().setUserNameAvatar(holder.itemView.context, uid, holder.nickname, holder.avatar, user)
        // Sent on every bind while no local profile is found, so one row can request a refresh
        // several times.
        if (user == null && this::myBlock.isInitialized) myBlock.invoke(MESSAGE_LIST_NEED_REFRESH_INFO, conversation)

        val last = conversation.lastMessage
        holder.message.text = last?.let { digest(it) } ?: ""
        holder.time.text = last?.let { DateUtils.getTimestampString(Date(it.msgTime)) } ?: ""
        val unread = conversation.unreadMsgCount
        if (unread > 0 && !batchDeletionMode) {
            holder.unread.visible()
            // Examples: 7 shows "7" and 150 shows "99+"; 0, or batch mode, hides the badge.
            holder.unread.text = if (unread > 99) "99+" else unread.toString()
        } else {
            holder.unread.gone()
        }
        if (showDivider) holder.divider?.visible() else holder.divider?.gone()

        // Cleared first because a recycled holder still carries the listener of the conversation
        // it showed before, and setting isChecked below would report that change for the wrong
        // conversation.
        holder.checkbox.setOnCheckedChangeListener(null)
        if (batchDeletionMode) {
            holder.checkbox.visible()
            holder.checkbox.isChecked = checked
            holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (this::checkedBoxListener.isInitialized) checkedBoxListener.invoke(isChecked, conversation)
            }
        } else {
            holder.checkbox.gone()
        }
        holder.itemView.singleClickListener {
            if (batchDeletionMode) {
                // Flipping the checkbox fires the listener set above, so checkedBoxListener
                // receives the new state just as it does for a direct tap.
                holder.checkbox.isChecked = !holder.checkbox.isChecked
            } else if (this::myBlock.isInitialized) {
                myBlock.invoke(MESSAGE_LIST_CLICK, conversation)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (!batchDeletionMode && this::myBlock.isInitialized) myBlock.invoke(MESSAGE_LIST_LONG_CLICK, conversation)
            // Returning true consumes the press, so no click follows it, even in batch mode where
            // nothing is reported.
            true
        }
    }

    /**
     * Text messages show their text; image, voice, video, file and location messages show a
     * bracketed label; any other type, or a text message without a text body, shows nothing.
     */
    private fun digest(message: EMMessage): String = when (message.type) {
        EMMessage.Type.TXT -> (message.body as? EMTextMessageBody)?.message ?: ""
        EMMessage.Type.IMAGE -> "[图片]"
        EMMessage.Type.VOICE -> "[语音]"
        EMMessage.Type.VIDEO -> "[视频]"
        EMMessage.Type.FILE -> "[文件]"
        EMMessage.Type.LOCATION -> "[位置]"
        else -> ""
    }

    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var avatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var message: MyTextView
        lateinit var time: MyTextView
        lateinit var unread: MyTextView
        lateinit var checkbox: CheckBox
        var divider: View? = null

        override fun bindView(itemView: View) {
            this.itemView = itemView
            avatar = itemView.findViewById(R.id.user_head)
            nickname = itemView.findViewById(R.id.nickname)
            message = itemView.findViewById(R.id.message)
            time = itemView.findViewById(R.id.time)
            unread = itemView.findViewById(R.id.market)
            checkbox = itemView.findViewById(R.id.checkbox)
            // divider is the only view that may be missing from the layout; the unread badge is
            // the view with id market.
            divider = itemView.findViewById(R.id.divider)
        }
    }
}
