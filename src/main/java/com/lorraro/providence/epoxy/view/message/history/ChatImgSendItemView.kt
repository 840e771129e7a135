/*
 * Renders one sent image message in the chat history list as an Epoxy model, like the received
 * variant but without the rank icon. bindView sets up the holder's views: it shows the timestamp,
 * hides the loading indicator and sizes the image to a 140dp square. bind fills the avatar,
 * timestamp and rounded image from chatHistoryBean and sends image taps to onClickListener with
 * code 2.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible

@EpoxyModelClass(layout = R.layout.item_chat_img_send)
abstract class ChatImgSendItemView : EpoxyModelWithHolder<ChatImgSendItemView.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    @EpoxyAttribute
    var onClickListener: ((Int, ChatHistoryBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Skipped when chatHistoryBean was never set, so the recycled views keep their earlier
        // content.
        if (::chatHistoryBean.isInitialized) {
            holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = "${chatHistoryBean.CreateTime}"

            holder.handleImageSize(holder.image, chatHistoryBean.Content?.toString() ?: "")
            holder.image.loadRound("${chatHistoryBean.ImagesURL?.fullImageUrl()}")
            // The lambda captures this model's bean, so a tap reports this row's message.
            holder.image.singleClickListener {
                onClickListener?.invoke(2, chatHistoryBean)
            }
        }
    }

    class Holder : EaseHolder() {
        lateinit var ll_loading: View
        lateinit var image: ImageView
        override fun bindView(itemView: View) {
            super.bindView(itemView)

            timestamp?.visible()
            ll_loading = itemView.findViewById(R.id.ll_loading)
            // Hidden here and never shown again by bind.
            ll_loading?.gone()
            image = itemView.findViewById(R.id.image)
            image.requestWh(140.getDp(), 140.getDp())
        }

    }


}
