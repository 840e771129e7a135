/*
 * Declares an Epoxy model that inflates the chat_evaluate_user_item layout for one chat history
 * entry. Its views are bound through an EaseHolder subclass, and the model adds no view updates of
 * its own beyond the base classes.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.chat_evaluate_user_item)
abstract class ChatEvaluateUserItemView : EpoxyModelWithHolder<ChatEvaluateUserItemView.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    /**
     * Binding is left entirely to the superclass, so chatHistoryBean does not change the views
     * here.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
    }

    class Holder : EaseHolder() {
        lateinit var recv_evaluate: RatioImageView
        override fun bindView(itemView: View) {
            super.bindView(itemView)
        }
    }

}
