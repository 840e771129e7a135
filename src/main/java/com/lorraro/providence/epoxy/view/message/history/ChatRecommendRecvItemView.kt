/*
 * Renders a received chat message that recommends something for purchase, as one Epoxy model in
 * the chat history list. The bind method decodes the message's Content into a flat string map
 * through the companion helpers, then fills the title, price and description, hiding each one
 * whose value is missing or empty. It always hides the time, divider and cancel views and shows a
 * single purchase button. Holder looks up the row's child views once per inflated view, and bind
 * writes to them on each reuse.
 */
package com.lorraro.providence.epoxy.view.message.history

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_recommend_recv_item_view)
abstract class ChatRecommendRecvItemView : EpoxyModelWithHolder<ChatRecommendRecvItemView.Holder>() {

    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Returning early avoids the exception from reading an unset lateinit, but a recycled
        // holder then keeps the content from its previous binding.
        if (!::chatHistoryBean.isInitialized) return
        val contentMap = parseContentMap(chatHistoryBean.Content)
        val photoURL = chatHistoryBean.PhotoURL
        holder.iv_userhead?.loadAvatar(photoURL?.fullImageUrl())
        holder.timestamp?.text = chatHistoryBean.CreateTime.toString()
        holder.recv_icon.setImageResource(R.mipmap.lt_kp_xm)

        // Empty strings count as missing, so a blank name hides the title rather than showing an
        // empty row.
        val dpName = contentMap["DPName"]?.takeIf { it.isNotEmpty() }
        holder.recv_title.text = dpName ?: ""
        if (!dpName.isNullOrEmpty()) {
            holder.recv_title.visible()
        } else {
            holder.recv_title.gone()
        }

        // A price of "99" is shown as "¥99/次". A JSON number goes through Gson as a Double, so 99
        // is shown as "¥99.0/次".
        val price = contentMap["price"]?.takeIf { it.isNotEmpty() }
        if (price != null) {
            holder.recv_price.text = "¥${price}/次"
            holder.recv_price.visible()
        } else {
            holder.recv_price.gone()
        }

        val desc = contentMap["resume"]?.takeIf { it.isNotEmpty() }
        holder.tvDesc.text = desc ?: ""
        if (!desc.isNullOrEmpty()) {
            holder.tvDesc.visible()
        } else {
            holder.tvDesc.gone()
        }

        // These views are reset on every bind, because a holder recycled from another row may have
        // left them visible or restyled.
        holder.tvTime.gone()
        holder.line.gone()
        holder.recv_cancel.gone()
        holder.recv_enter.text = "立即购买"
        holder.recv_enter.setBackgroundResource(R.drawable.chat_btn_bg)
        holder.recv_enter.setTextColor(Color.WHITE)
        holder.recv_enter.visible()

        MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(
            holder.iv_userhead,
            chatHistoryBean.MasterRank
        )
    }

    /**
     * bindView runs once for each inflated view, so the findViewById lookups are not repeated on
     * rebinding.
     */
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
         * Content may arrive already as a map or as a JSON string. Any other type, and null, gives
         * an empty map, which hides every optional view.
         */
        fun parseContentMap(content: Any?): Map<String, String> {
            return when {
                content == null -> emptyMap()
                content is Map<*, *> -> content.toStringMap()
                content is String -> parseContentJson(content)
                else -> emptyMap()
            }
        }

        private fun parseContentJson(content: String): Map<String, String> {
            val trimmed = content.trim()
            // Only JSON object text is passed to Gson, so arrays and plain text skip parsing.
            if (trimmed.isEmpty() || !trimmed.startsWith("{")) return emptyMap()
            return try {
                GsonUtils.fromJson(trimmed, RecommendContent::class.java)?.toMap() ?: emptyMap()
            } catch (_: Exception) {
                kotlin.collections.emptyMap<String, String>()
            }
        }

        /**
         * Entries with non-String keys or null values are dropped, and other values are converted
         * with toString.
         */
        private fun Map<*, *>.toStringMap(): Map<String, String> {
            return entries
                .mapNotNull { (k, v) ->
                    val key = k as? String ?: return@mapNotNull null
                    key to (v?.toString() ?: return@mapNotNull null)
                }
                .toMap()
        }

        /**
         * price is Any? so that either a JSON string or a JSON number can be read.
         */
        private data class RecommendContent(
            var resume: String? = null,
            var DPName: String? = null,
            var price: Any? = null,
            var dpid: String? = null,
        ) {
            /**
             * Only non-empty fields get keys, which matches the missing-means-hidden checks in
             * bind. The dpid key is filled here, but bind does not read it.
             */
            fun toMap(): Map<String, String> {
                val map = mutableMapOf<String, String>()
                resume?.takeIf { it.isNotEmpty() }?.let { map["resume"] = it }
                DPName?.takeIf { it.isNotEmpty() }?.let { map["DPName"] = it }
                price?.toString()?.takeIf { it.isNotEmpty() }?.let { map["price"] = it }
                dpid?.toString()?.takeIf { it.isNotEmpty() }?.let { map["dpid"] = it }
                return map
            }
        }
    }
}
