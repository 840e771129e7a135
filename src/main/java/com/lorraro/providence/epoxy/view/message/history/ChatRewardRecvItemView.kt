/*
 * Renders a received chat card whose content depends on messageType. Before branching, bind loads
 * the avatar, timestamp and rank badge and hides the time, divider and cancel views. "reward"
 * fills the title, price, description and action button from the content map. "appointment" and
 * "evaluation" show Content as the title, clear the description and hide the price and button. Any
 * other value leaves those views untouched. The companion's bindRewardContent holds the
 * reward-filling logic. It takes nullable views, so a caller passes only the views it has, and it
 * falls back to fixed default texts when keys are missing.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.graphics.Color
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
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_reward_recv_item_view)
abstract class ChatRewardRecvItemView : EpoxyModelWithHolder<ChatRewardRecvItemView.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    @EpoxyAttribute
    var messageType: String = "reward"

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (::chatHistoryBean.isInitialized.not()) return
        holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
        holder.timestamp?.text = chatHistoryBean.CreateTime.toString()
        MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(holder.iv_userhead, chatHistoryBean.MasterRank)
        // These three views are hidden for every messageType, including values that match no
        // branch.
        holder.tvTime.gone()
        holder.line.gone()
        holder.recv_cancel.gone()
        // Matching is on exact strings. An unlisted value such as "Reward" falls to else, so the
        // icon, title, price, description and enter views keep whatever a recycled view last
        // showed.
        when (messageType) {
            "reward" -> bindRewardReceive(holder)
            "appointment" -> {
                holder.recv_icon.setImageResource(R.mipmap.lt_kp_yy)
                holder.recv_title.text = chatHistoryBean.Content.toString()
                holder.tvDesc.text = ""
                holder.recv_price.gone()
                holder.recv_enter.gone()
            }
            "evaluation" -> {
                // Evaluation clears the icon, shows the content as the title, clears the description
                // and hides the price and enter button.
                holder.recv_icon.setImageDrawable(null)
                holder.recv_title.text = chatHistoryBean.Content.toString()
                holder.tvDesc.text = ""
                holder.recv_price.gone()
                holder.recv_enter.gone()
            }
            else -> { }
        }
    }

    /**
     * The reward branch sets its own icon, then delegates with showActionButton true so the enter
     * button is shown and styled.
     */
    private fun bindRewardReceive(holder: Holder) {
        holder.recv_icon.setImageResource(R.mipmap.lt_kp_zs)
        bindRewardContent(
            content = chatHistoryBean.Content,
            titleView = holder.recv_title,
            priceView = holder.recv_price,
            descView = holder.tvDesc,
            enterView = holder.recv_enter,
            showActionButton = true
        )
    }

    class Holder : EaseHolder() {
        lateinit var recv_icon: MyImageView
        lateinit var recv_title: MyTextView
        lateinit var recv_price: TextView
        lateinit var tvDesc: MyTextView
        lateinit var tvTime: TextView
        lateinit var recv_enter: MyTextView
        lateinit var recv_cancel: MyTextView
        lateinit var line: View
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            recv_icon = itemView.findViewById(com.gaorenhui.vip.R.id.recv_icon)
            recv_title = itemView.findViewById(R.id.recv_title)
            recv_price = itemView.findViewById(R.id.recv_price)
            tvDesc = itemView.findViewById(com.gaorenhui.vip.R.id.tvDesc)
            tvTime = itemView.findViewById(com.gaorenhui.vip.R.id.tvTime)
            recv_enter = itemView.findViewById(R.id.recv_enter)
            recv_cancel = itemView.findViewById(R.id.recv_cancel)
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            timestamp?.visible()
        }
    }

    companion object {
        /**
         * These defaults stand in for title, description and button text when the content map
         * gives no usable value.
         */
        private const val DEFAULT_TITLE = "邀请赞赏"
        private const val DEFAULT_RESUME = "若您觉得回复满意，可以为我赞赏，感激不尽。"
        private const val DEFAULT_BTN = "立即赞赏"

        /**
         * The title tries "title", then "DPName", then DEFAULT_TITLE, skipping empty strings. For
         * example, title "" with DPName "A" gives "A". The title and description views are always
         * made visible here; only the price and enter views can be hidden.
         */
        fun bindRewardContent(
            content: Any?,
            titleView: MyTextView?,
            priceView: TextView?,
            descView: MyTextView?,
            enterView: MyTextView? = null,
            showActionButton: Boolean = false
        ) {
            val map = ChatRecommendRecvItemView.parseContentMap(content)
            val title = map["title"]?.takeIf { it.isNotEmpty() }
                ?: map["DPName"]?.takeIf { it.isNotEmpty() }
                ?: DEFAULT_TITLE
            titleView?.text = title
            titleView?.visible()

            val priceText = map["price"]?.takeIf { it.isNotEmpty() }
            if (priceText != null) {
                // A price of "88" shows as "¥ 88", with a space and no suffix, unlike the send
                // card's "¥88/次".
                priceView?.text = "¥ $priceText"
                priceView?.visible()
            } else {
                priceView?.gone()
            }

            // When the map has no non-empty "resume", the content itself is used if it is plain
            // text; otherwise DEFAULT_RESUME is used. For example, String content "thanks" with no
            // "resume" entry shows "thanks".
            val resume = map["resume"]?.takeIf { it.isNotEmpty() }
                ?: takePlainTextIfNotJson(content)
                ?: DEFAULT_RESUME
            descView?.text = resume
            descView?.visible()

            // When showActionButton is false the enter view is hidden. With the default null
            // enterView, neither branch does anything.
            if (showActionButton) {
                enterView?.text = DEFAULT_BTN
                enterView?.setBackgroundResource(R.drawable.chat_btn_bg)
                enterView?.setTextColor(Color.WHITE)
                enterView?.visible()
            } else {
                enterView?.gone()
            }
        }

        /**
         * Returns the trimmed text only for String content that is not blank and does not start
         * with "{". Non-String content, blank text or text like " {...}" gives null. For example,
         * "  hi " gives "hi".
         */
        private fun takePlainTextIfNotJson(content: Any?): String? {
            val text = (content as? String)?.trim().orEmpty()
            return if (text.isEmpty() || text.startsWith("{")) null else text
        }
    }
}
