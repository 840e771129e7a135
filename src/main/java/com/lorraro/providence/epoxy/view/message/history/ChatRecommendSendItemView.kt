/*
 * Renders a sent recommendation card in chat history from a ChatHistoryBean. bind passes the
 * bean's Content to ChatRecommendRecvItemView.parseContentMap and fills the title, price and
 * description from the "DPName", "price" and "resume" keys. Each of those views is hidden when its
 * value is missing or empty. The Holder's bindView must already have looked up the views.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_recommend_send_item_view)
abstract class ChatRecommendSendItemView : EpoxyModelWithHolder<ChatRecommendSendItemView.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    override fun bind(holder: Holder) {
        super.bind(holder)
        // chatHistoryBean is lateinit and set as an Epoxy attribute, so returning early while it
        // is unset keeps bind from throwing and leaves the views as they were.
        if (::chatHistoryBean.isInitialized.not()) return

        val map = ChatRecommendRecvItemView.parseContentMap(chatHistoryBean.Content)

        holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
        holder.timestamp?.text = chatHistoryBean.CreateTime.toString()

        holder.recv_icon.setImageResource(R.mipmap.lt_kp_xm)

        // takeIf turns an empty string into null, so an empty value and a missing key both hide
        // the view. The text is still reset to "" so a recycled view does not keep an old title.
        val shopTitle = map["DPName"]?.takeIf { it.isNotEmpty() }
        holder.recv_title.text = shopTitle ?: ""
        if (!shopTitle.isNullOrEmpty()) {
            holder.recv_title.visible()
        } else {
            holder.recv_title.gone()
        }

        val priceText = map["price"]?.takeIf { it.isNotEmpty() }
        priceText?.let {
            // A price of "88" shows as "¥88/次". A missing or empty price takes the elvis branch
            // and hides the view.
            holder.recv_price.text = "¥$it/次"
            holder.recv_price.visible()
        } ?: holder.recv_price.gone()

        val resume = map["resume"]?.takeIf { it.isNotEmpty() }
        holder.tvDesc.text = resume ?: ""
        if (!resume.isNullOrEmpty()) {
            holder.tvDesc.visible()
        } else {
            holder.tvDesc.gone()
        }

        // The time view and the button row are hidden on every bind, whatever the content holds.
        holder.tvTime.gone()
        holder.ll_btn.gone()
    }

    /**
     * iv_userhead and timestamp come from EaseHolder and are used through safe calls.
     * super.bindView runs first so they are set before timestamp is made visible.
     */
    class Holder : EaseHolder() {
        lateinit var recv_icon: MyImageView
        lateinit var recv_title: MyTextView
        lateinit var recv_price: TextView
        lateinit var tvDesc: MyTextView
        lateinit var tvTime: TextView
        lateinit var ll_btn: MyLinearLayout

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            recv_icon = itemView.findViewById(com.gaorenhui.vip.R.id.recv_icon)
            recv_title = itemView.findViewById(R.id.recv_title)
            recv_price = itemView.findViewById(R.id.recv_price)
            tvDesc = itemView.findViewById(com.gaorenhui.vip.R.id.tvDesc)
            tvTime = itemView.findViewById(com.gaorenhui.vip.R.id.tvTime)
            ll_btn = itemView.findViewById(R.id.ll_btn)
            timestamp?.visible()
        }
    }
}
