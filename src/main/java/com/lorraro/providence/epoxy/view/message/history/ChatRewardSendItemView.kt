/*
 * Renders one sent card-style chat message in an Epoxy list, picking its icon, title, price and
 * description from messageType. Epoxy calls Holder.bindView once for each inflated view to look up
 * the child views. It then calls bind for each model placed on that holder, so bind must set every
 * view a card may reuse. The reward case hands its text work to a shared helper on
 * ChatRewardRecvItemView. The other two cases fill in fixed text and hide the price.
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

@EpoxyModelClass(layout = R.layout.layout_chat_recv_icon_style)
abstract class ChatRewardSendItemView : EpoxyModelWithHolder<ChatRewardSendItemView.Holder>() {


    /**
     * The message being shown. bind does nothing until it is set, because reading an unset
     * lateinit property would throw.
     */
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    /**
     * reward, appointment or evaluation
     * 判断是打赏、预约还是邀请评价
     */
    @EpoxyAttribute
    var messageType: String = "reward"

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (!this::chatHistoryBean.isInitialized) return

        holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())

        holder.timestamp?.text = "${chatHistoryBean.CreateTime}"

        // The time label and the button row are hidden before the branch, so they stay hidden for
        // every message type and no case has to repeat it.
        holder.tvTime.gone()

        holder.ll_btn.gone()
        // A value other than the three below matches no branch, so none of the icon, title, price
        // or description views is set.
        when (messageType) {
            "appointment" -> {
                holder.recv_icon.setImageResource(R.mipmap.lt_kp_yy)
                holder.recv_title.text = "预约"
                holder.recv_price.gone()
                holder.tvDesc.text = "发送了预约沟通消息"
            }
            "reward" -> {
                holder.recv_icon.setImageResource(R.mipmap.lt_kp_zs)
                // Passes the raw Content and the title, price, description and enter views to the
                // shared helper, with false as the last argument.
                ChatRewardRecvItemView.bindRewardContent(
                    chatHistoryBean.Content,
                    holder.recv_title,
                    holder.recv_price,
                    holder.tvDesc,
                    holder.recv_enter,
                    false
                )
            }
            "evaluation" -> {
                holder.recv_icon.setImageResource(R.mipmap.lt_ls_pj)
                holder.recv_title.text = "邀请评价"
                holder.recv_price.gone()
                holder.tvDesc.text = "发送了邀请评价消息"
            }
        }

    }

    class Holder : EaseHolder() {
        lateinit var recv_icon: MyImageView
        lateinit var tvDesc: MyTextView
        lateinit var recv_title: MyTextView
        lateinit var ll_btn: MyLinearLayout
        lateinit var recv_enter: MyTextView
        lateinit var recv_price: TextView

        lateinit var tvTime: TextView

        override fun bindView(itemView: View) {
            super.bindView(itemView)

            recv_icon = itemView.findViewById(com.gaorenhui.vip.R.id.recv_icon)
            tvDesc = itemView.findViewById(com.gaorenhui.vip.R.id.tvDesc)
            recv_title = itemView.findViewById(R.id.recv_title)
            recv_enter = itemView.findViewById(R.id.recv_enter)
            recv_price = itemView.findViewById(R.id.recv_price)

            tvTime = itemView.findViewById(com.gaorenhui.vip.R.id.tvTime)

            ll_btn = itemView.findViewById(R.id.ll_btn)

            // timestamp is inherited from EaseHolder and is made visible once per view, when it is
            // present.
            timestamp?.visible()
        }
    }
}
