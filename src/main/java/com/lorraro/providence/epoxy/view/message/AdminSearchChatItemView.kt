/*
 * Renders one admin search hit (AdminOnlySearchBean) as an Epoxy row with avatar, nickname,
 * message time and the matched text. bind stores the bean in the root view's tag and highlights
 * the search term only when the hit holds at most one message. It also hands the avatar and name
 * lookup to HxUserUtils. The single click listener is installed once in Holder.bindView, reads the
 * bean back from the tag and passes it to myBlock.
 */
package com.lorraro.providence.epoxy.view.message

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.hyphenate.util.DateUtils
import com.lorraro.providence.entity.AdminOnlySearchBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.util.HxUserUtils
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.ProtocolTextView
import java.util.Date

@EpoxyModelClass(layout = R.layout.admin_search_chat_item_view)
abstract class AdminSearchChatItemView : EpoxyModelWithHolder<AdminSearchChatItemView.Holder>() {
    @EpoxyAttribute
    lateinit var myBlock: (AdminOnlySearchBean) -> Unit
    var extBean: OnLineStatusBean? = null
    @EpoxyAttribute
    lateinit var bean: AdminOnlySearchBean

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (this::bean.isInitialized) {
            holder.rootView.tag = bean

            // A missing or zero msgTime shows an empty time field instead of a formatted epoch
            // date.
            val time = bean.msgTime ?:0L

            if (time == 0L) {
                holder.last_time.text = ""
            } else {
                holder.last_time.text = DateUtils.getTimestampString(Date(time))
            }



            // The highlight range is the first occurrence of ssText. For example, "hello world"
            // with ssText "world" gives start 6 and end 11. A null ssText searches for "" and
            // gives 0 to 0, and a term that is not found gives a start of -1.
            var startPosition = bean.searchResultStr?.indexOf(bean.ssText ?: "") ?: 0
            var length = bean.ssText?.length ?: 0
            var endPosition = startPosition + length

            //多条消息：直接显示
            if ((bean.messages?.size ?: 0) > 1) {
                holder.content.text = bean.searchResultStr ?: ""
            } else {//单条消息：高亮搜索词
                // This branch is reached when messages is null, empty or has one entry, because a
                // null list counts as size 0.
                holder.content.setProtocolContent(
                    bean.searchResultStr ?: "",
                    Color.parseColor("#6691FF"),
                    startPosition,
                    endPosition
                )
            }

            // The holder extension's result is passed as the last argument of setUserNameAvatar,
            // which fills nickname and user_head. The user id is lowercased before the call.
            val findHxUserFirstData = holder.findHxUserFirstData(bean.userId)

            HxUserUtils.getInstance().setUserNameAvatar(
                holder.rootView.context,
                bean.userId?.toLowerCase(),
                holder.nickname,
                holder.user_head,
                findHxUserFirstData
            )
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var user_head: MyImageView
        lateinit var nickname: MyTextView
        lateinit var last_time: MyTextView
        lateinit var content: ProtocolTextView
        lateinit var rootView: View

        override fun bindView(itemView: View) {

            user_head = itemView.findViewById(R.id.user_head) as MyImageView
            nickname = itemView.findViewById(R.id.nickname) as MyTextView
            last_time = itemView.findViewById(R.id.last_time) as MyTextView
            content = itemView.findViewById(R.id.content) as ProtocolTextView
            rootView = itemView

            // Without myBlock at holder creation, no click listener is installed for the lifetime
            // of this holder.
            if (!this@AdminSearchChatItemView::myBlock.isInitialized) {
                return
            }

            itemView.singleClickListener { view ->
                val tag = view.tag;
                // The tag check ignores taps on a view whose bind never set a bean.
                if (tag != null && tag is AdminOnlySearchBean) {
                    myBlock.invoke(tag)
                }
            }
        }
    }
}
