/*
 * Renders one saved-reply entry as an Epoxy list row. It shows the bean's Content with emoji
 * spans, either collapsed to one ellipsized line or expanded to up to 100 lines according to
 * yExpansion. Taps go back to the caller through block, with code 2 for the text and code 3 for
 * the toggle icon. A long press on an entry whose UID is not "master" opens a confirmation dialog
 * that leads to deleteItem. The Holder caches the views once, and bind does all the work only
 * after bean has been assigned.
 */
package com.lorraro.providence.epoxy.view.message

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_sort_reply_item_view)
abstract class ChatSortReplyItemView : EpoxyModelWithHolder<ChatSortReplyItemView.Holder>() {

    @EpoxyAttribute
    lateinit var bean: CheckChatBean.ReplyBean

    /**
     * A null value is treated the same as false, so the row is collapsed unless this is exactly
     * true.
     */
    @EpoxyAttribute
    var yExpansion: Boolean? = null

    /**
     * Receives an action code and the bound bean: 2 when the text is tapped, 3 when the open icon
     * is tapped.
     */
    @EpoxyAttribute
    var block: ((Int, CheckChatBean.ReplyBean) -> Unit?)? = null

    /**
     * Called only after the user picks option index 0 in the delete confirmation dialog.
     */
    @EpoxyAttribute
    var deleteItem: ((CheckChatBean.ReplyBean) -> Unit?)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // When bean was never assigned, the whole bind is skipped and the holder's views and
        // listeners are left as they were.
        if (this@ChatSortReplyItemView::bean.isInitialized) {
            holder.reply_content.setOnClickListener {
                block?.invoke(2, bean)
            }
            val smiledValueString = EaseSmileUtils.getSmiledText(
                holder.reply_content.context,
                bean.Content
            )
            holder.reply_content.setText(smiledValueString, TextView.BufferType.SPANNABLE)
            // Each branch sets maxLines, single-line mode, ellipsize and the icon, because
            // recycled holders carry over the previous row's values.
            if (yExpansion == null || yExpansion == false) {// 收缩状态
                holder.reply_content.maxLines = 1
                holder.reply_content.isSingleLine = true
                holder.reply_content.ellipsize = TextUtils.TruncateAt.END
                holder.open.setImageResource(R.mipmap.lt_kj_zk)
            } else {// 展开状态
                holder.reply_content.maxLines = 100
                holder.reply_content.isSingleLine = false
                holder.reply_content.ellipsize = TextUtils.TruncateAt.END
                holder.open.setImageResource(R.mipmap.lt_kj_sq)
            }
            holder.open.singleClickListener {
                block?.invoke(3, bean)
            }
            holder.reply_content.setOnLongClickListener {
                // 非 master 的常用语可长按删除
                if (bean.UID != "master") {
                    val dialog = CommonDialog.instance
                        if (it.context is ChatActivity) {
                            dialog.showInActivity((it.context as ChatActivity))
                        }
                    dialog.title("确定删除该条常用语码？")
                    // The dialog reports the chosen option as an index, and only index 0 triggers
                    // deletion.
                    dialog.setOnClick(block = { index ->
                        if (index == 0) {
                            deleteItem?.invoke(bean)
                        }
                    })
                    // Returning true marks the long press as handled, so no click is performed
                    // after it. Master entries return false instead.
                    return@setOnLongClickListener true
                }
                false
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var reply_content: MyTextView
        lateinit var viewItem: View
        lateinit var open: MyImageView

        override fun bindView(itemView: View) {
            reply_content = itemView.findViewById(R.id.id_source_textview)
            open = itemView.findViewById(R.id.open)
            viewItem = itemView
        }
    }
}
