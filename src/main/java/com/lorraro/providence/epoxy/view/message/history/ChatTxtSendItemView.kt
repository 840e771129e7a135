/*
 * Renders one sent text message from a chat history record as an Epoxy row. The Holder looks up
 * its views once when the layout is inflated, hiding the progress bar and showing the timestamp.
 * bind then fills those views from chatHistoryBean with smiley-converted content, the avatar and
 * the creation time, and adds a long-press copy action.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.blankj.utilcode.util.ClipboardUtils

@EpoxyModelClass(layout = R.layout.chatting_item_msg_text_send)
abstract class ChatTxtSendItemView:EpoxyModelWithHolder<ChatTxtSendItemView.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    class Holder : EaseHolder() {
        lateinit var tv_chatcontent: TextView
        lateinit var progress_bar: ProgressBar

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            progress_bar = itemView.findViewById(R.id.progress_bar)
            progress_bar.gone()
            tv_chatcontent = itemView.findViewById(R.id.tv_chatcontent)
            timestamp?.visible()
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Skips every update when the attribute was never assigned, since reading an unset
        // lateinit property would throw.
        if (::chatHistoryBean.isInitialized){
            val context = holder.tv_chatcontent.context
            // A null Content becomes an empty string before the smiley conversion, and toString
            // lets non-String content through.
            val txt = EaseSmileUtils.getSmiledText(context, (chatHistoryBean.Content ?: "").toString())
            holder.tv_chatcontent.setText(txt, TextView.BufferType.SPANNABLE)
            holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = chatHistoryBean.CreateTime.toString()
            // The listener is set on every bind so the copy uses this row's bean, and returning
            // true consumes the long press.
            holder.tv_chatcontent.setOnLongClickListener {
                ClipboardUtils.copyText(chatHistoryBean.Content.toString())
                ToastUtils.showShort("已复制")
                true
            }
        }
    }
}
