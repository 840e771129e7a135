/*
 * Renders a standalone time row in the chat history list. The holder looks up a single TextView,
 * and bind writes the message's CreateTime into it through a string template.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean

@EpoxyModelClass(layout = R.layout.easeui_row_time)
abstract class ChatTimestamp : EpoxyModelWithHolder<ChatTimestamp.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (this::chatHistoryBean.isInitialized) {
            holder.timestamp.text = "${chatHistoryBean.CreateTime}"
        }
    }

    /**
     * Extends EpoxyHolder directly instead of EaseHolder, so only the timestamp view is bound
     * here.
     */
    class Holder : EpoxyHolder() {

        lateinit var timestamp: TextView

        override fun bindView(itemView: View) {
            timestamp = itemView.findViewById(R.id.timestamp)
        }
    }
}
