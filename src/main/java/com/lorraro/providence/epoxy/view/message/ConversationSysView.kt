/*
 * Provides Epoxy rows for the fixed entries of a message list rather than for chat conversations.
 * An itemType of 1 gives a system-message row with an unread badge. An itemType of 2 gives a row
 * whose title depends on whether the user is admin or master. Tapping the row calls myBlock with
 * an action code matching the type. The Holder caches the views, and bind only reads itemType,
 * msgCount and myBlock.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.chat.EMConversation
import com.lorraro.providence.R
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 1 代表系统消息；2 代表优惠活动（管理员或 master 为待办事项）
 */
abstract class ConversationSysView : EpoxyModelWithHolder<ConversationSysView.Holder>() {

    /**
     * Only 1 and 2 are handled; any other value leaves the title, avatar and badge as the holder
     * last had them.
     */
    var itemType: Int = 0
    var messageViewModel: MessageViewModel? = null
    var checked: Boolean = false
    var batchDeletionMode: Boolean = false
    /**
     * Left uninitialized if the caller never sets it; the click handler checks this first, so taps
     * are then ignored instead of throwing.
     */
    lateinit var myBlock: ((Int, Any) -> Unit?)
    /**
     * In type 1 rows, exactly 0 hides the badge and any other value becomes its text, e.g. 5 shows
     * "5".
     */
    var msgCount: Int? = null
    var lastMsg: String? = null
    lateinit var checkedBoxListener : ((Boolean, EMConversation?) -> Unit)

    override fun bind(holder: Holder) {
        super.bind(holder)
        when (itemType) {
            1 -> {
                holder.nickname.text = "系统消息"
                holder.user_head.loadNormal(R.mipmap.xx_xt)
                if (msgCount == 0) {
                    holder.market.gone()
                } else {
                    holder.market.visible()
                    holder.market.text = msgCount.toString()
                }
            }
            2 -> {
                // 优惠活动
                holder.market.gone()
                // Admin or master users see the to-do title, and everyone else sees the promotions
                // title.
                if (IS_ADMIN() || IS_MASTER) {
                    holder.nickname.text = "待办事项"
                } else {
                    holder.nickname.text = "优惠活动"
                }
                holder.user_head.loadNormal(R.mipmap.xx_yh)
            }
        }
        holder.rootView.singleClickListener(500L) {
            if (!this@ConversationSysView::myBlock.isInitialized) return@singleClickListener
            // Type 1 sends code 3 and type 2 sends code 4, each with itemType as the payload.
            when (itemType) {
                1 -> {
                    myBlock.invoke(3, itemType)
                }
                2 -> {
                    myBlock.invoke(4, itemType)
                }
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var user_head: MyImageView
        lateinit var root_view: View
        lateinit var market: TextView
        lateinit var nickname:MyTextView
        lateinit var checkBox: CheckBox

        /**
         * This is the whole item view and receives the row click, unlike root_view, which is
         * looked up by id.
         */
        lateinit var rootView: View
        override fun bindView(itemView: View) {
            user_head = itemView.findViewById(com.gaorenhui.vip.R.id.user_head)
            root_view = itemView.findViewById(com.gaorenhui.vip.R.id.root_view)
            market = itemView.findViewById(R.id.market)
            nickname = itemView.findViewById(com.gaorenhui.vip.R.id.nickname)
            checkBox = itemView.findViewById(R.id.checkbox)
            rootView = itemView
        }
    }
}
