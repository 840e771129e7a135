/*
 * Renders a received text message in the chat history list, with smiley spans, avatar, rank icon
 * and time. When needMosaic is on, the text first goes through RegularUtils.replaceSensitiveStr
 * before EaseSmileUtils builds the spannable. Otherwise the raw content is used. A long press
 * copies the message content and shows a short toast.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils
import com.lorraro.providence.util.RegularUtils

@EpoxyModelClass(layout = R.layout.easeui_row_received_message)
abstract class ChatTxtRecvItemView : EpoxyModelWithHolder<ChatTxtRecvItemView.Holder>() {


    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    /**
     * Defaults to true, so the masking path runs unless the caller turns it off.
     */
    @EpoxyAttribute
    var needMosaic: Boolean = true

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (this::chatHistoryBean.isInitialized) {
            if (needMosaic) {
                // Content is cast to String?, so a Content of any other type would throw
                // ClassCastException here.
                val span =
                    EaseSmileUtils.getSmiledText(
                        holder.tv_chatcontent.context,
                        RegularUtils.replaceSensitiveStr(
                            chatHistoryBean?.Content as String?
                        ).toString()
                    )
                holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE)
            } else {
                val span =
                    EaseSmileUtils.getSmiledText(
                        holder.tv_chatcontent.context,
                        (chatHistoryBean.Content ?: "").toString()
                    )
                holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE)
            }

            holder.iv_userhead?.loadAvatar(chatHistoryBean?.PhotoURL?.fullImageUrl())

            holder.timestamp?.text = "${chatHistoryBean?.let { chatHistoryBean -> chatHistoryBean.CreateTime }}"

            // Copies the unmasked Content whatever needMosaic is. Returning true consumes the long
            // press, so no click follows it.
            holder.tv_chatcontent.setOnLongClickListener {
                ClipboardUtils.copyText(chatHistoryBean.Content.toString())
                ToastUtils.showShort("已复制")
                true
            }

            MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(holder.iv_userhead, chatHistoryBean.MasterRank)
        }
    }


    class Holder : EaseHolder() {
        lateinit var tv_chatcontent: TextView

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            tv_chatcontent = itemView.findViewById(R.id.tv_chatcontent)

            // Unlike the system row, this holder shows the inherited timestamp view.
            timestamp?.visible()
        }
    }
}
