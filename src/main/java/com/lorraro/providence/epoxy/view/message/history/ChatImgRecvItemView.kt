/*
 * Renders one received image message in the chat history list as an Epoxy model. The holder's
 * bindView runs first: it finds the views, hides the loading indicator, requests a 140dp square
 * for the image and shows the timestamp. bind then fills the avatar, timestamp, image and rank
 * icon from chatHistoryBean. Image taps go to onClickListener with code 2 and the bean.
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
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils

@EpoxyModelClass(layout = R.layout.item_chat_img_recv)
abstract class ChatImgRecvItemView : EpoxyModelWithHolder<ChatImgRecvItemView.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    @EpoxyAttribute
    var onClickListener: ((Int, ChatHistoryBean) -> Unit)? = null


    override fun bind(holder: Holder) {
        super.bind(holder)

        // The bean is lateinit, so this guard skips all filling when Epoxy binds before it was
        // set, and recycled views keep their earlier content.
        if (::chatHistoryBean.isInitialized) {
            holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = "${chatHistoryBean.CreateTime}"

            // Content is passed as a string that is empty when null, so handleImageSize always
            // receives a non-null value.
            holder.handleImageSize(holder.image, chatHistoryBean.Content?.toString() ?: "")
            holder.image.loadRound("${chatHistoryBean.ImagesURL?.fullImageUrl()}")
            holder.image.singleClickListener {
                onClickListener?.invoke(2, chatHistoryBean)
            }

            // Puts the rank icon from MasterRank on the same avatar view; only the received layout
            // does this.
            MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(holder.iv_userhead, chatHistoryBean.MasterRank)
        }
    }

    class Holder : EaseHolder() {
        lateinit var ll_loading: View
        lateinit var image: ImageView
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            ll_loading = itemView.findViewById(R.id.ll_loading)
            ll_loading?.gone()
            image = itemView.findViewById(R.id.image)
            // The fixed 140dp by 140dp size is requested when the view is set up, before any
            // message content is known.
            image.requestWh(140.getDp(), 140.getDp())
            timestamp?.visible()
        }

    }


}
