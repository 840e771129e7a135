/*
 * Shows a system notice in the chat history list. bind writes the message Content as plain text
 * into one label, and the holder hides the inherited timestamp view once, when the holder is
 * created.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.layout_system_item_view)
abstract class ChatSysItemView : EpoxyModelWithHolder<ChatSysItemView.Holder>() {


    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Skipped while chatHistoryBean is unset, because reading an unset lateinit property would
        // throw.
        if (this::chatHistoryBean.isInitialized) {
            holder.system_tv.text = chatHistoryBean.Content.toString()
        }
    }

    class Holder : EaseHolder() {
        lateinit var system_tv: MyTextView

        override fun bindView(itemView: View) {
            super.bindView(itemView)

            system_tv = itemView.findViewById(R.id.system_tv)
            timestamp?.gone()
        }
    }
}
