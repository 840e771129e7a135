/*
 * Builds an Epoxy list row that shows one reply's Content text and passes taps to block. bind sets
 * the click listeners on every call, and they capture bean directly. So they act on the bean of
 * that bind, not on a view tag.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.layout_resource_reply_item)
abstract class ChatManageReplyItemView : EpoxyModelWithHolder<ChatManageReplyItemView.Holder>() {


    @EpoxyAttribute
    var yExpansion: Boolean? = null

    @EpoxyAttribute
    lateinit var bean: CheckChatBean.ReplyBean

    /**
     * Gets an action code and the reply; when it is null, taps do nothing.
     */
    @EpoxyAttribute
    var block: ((Int, CheckChatBean.ReplyBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (this::bean.isInitialized) {
            // Taps on the text and on the edit view both send code 2, so block cannot tell which
            // one was tapped.
            holder.reply_content.singleClickListener {
                block?.invoke(2, bean)
            }
            holder.reply_content.text = "${bean.Content}"

            holder.edit_reply.singleClickListener {
                block?.invoke(2,bean)
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var reply_content: MyTextView
        lateinit var edit_reply: View

        override fun bindView(itemView: View) {
            reply_content = itemView.findViewById(R.id.id_source_textview)
            edit_reply = itemView.findViewById(R.id.edit_reply)
            viewItem = itemView
        }
    }
}
