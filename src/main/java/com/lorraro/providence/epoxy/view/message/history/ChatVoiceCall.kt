/*
 * Renders a chat history record as a voice-call card. bind hides the divider line and the cancel
 * button, labels the enter button with fixed text, shows Content as the title and sets a fixed
 * icon.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chatting_item_recv_hqyy)
abstract class ChatVoiceCall : EpoxyModelWithHolder<ChatVoiceCall.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    /**
     * View references are nullable, so a layout without one of these ids only skips that update.
     */
    class Holder : EaseHolder() {
        var recv_icon: MyImageView? = null
        var recv_title: MyTextView? = null
        var recv_enter: MyTextView? = null
        var line: View? = null
        var recv_cancel: MyTextView? = null

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            recv_icon = itemView.findViewById(com.gaorenhui.vip.R.id.recv_icon)
            recv_title = itemView.findViewById(R.id.recv_title)
            recv_enter = itemView.findViewById(R.id.recv_enter)
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            recv_cancel = itemView.findViewById(R.id.recv_cancel)
        }
    }

    /**
     * Unlike the sibling models, bind does not check that chatHistoryBean is initialized, so it
     * must be assigned before binding or this throws. No click listener is set here.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.line?.gone()
        holder.recv_cancel?.gone()
        holder.recv_enter?.text = "发起语音通话"
        holder.recv_title?.text = chatHistoryBean.Content.toString()
        holder.recv_icon?.setImageResource(R.mipmap.lt_yy_tc)
    }
}
