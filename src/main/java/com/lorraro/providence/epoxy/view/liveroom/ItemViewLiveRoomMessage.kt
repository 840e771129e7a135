/*
 * Epoxy model for one live-room chat row, built either from a plain systemMessage string or from
 * an EMMessage. When systemMessage is set, bind shows that text under a fixed sender label with a
 * local icon and a shrunken avatar, and then returns. Otherwise it restores the avatar's normal
 * scale and fills the row from the message's text body and its string attributes. Holders are
 * reused between rows, so each branch resets the avatar scale that the other branch may have
 * changed.
 */
package com.lorraro.providence.epoxy.view.liveroom

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_live_room_message)
abstract class ItemViewLiveRoomMessage : EpoxyModelWithHolder<ItemViewLiveRoomMessage.Holder>() {


    @EpoxyAttribute
    var e: EMMessage? = null

    @EpoxyAttribute
    var systemMessage: String? = null

    override fun bind(holder: Holder) {

        super.bind(holder)

        // systemMessage takes priority: if both it and e are set, e is ignored for this row.
        if (systemMessage != null) {

            holder.content.text = systemMessage
            holder.nickName.text = "系统提醒"
            holder.avatar.loadNormal(R.mipmap.zb_gg)
            // Only scaleX is checked, because this code always sets scaleX and scaleY together.
            if (holder.avatar.scaleX != 0.8f) {
                holder.avatar.scaleX = 0.8f
                holder.avatar.scaleY = 0.8f
            }


            return

        } else {
            // This brings back full size on a holder that last showed a system row at 0.8.
            if (holder.avatar.scaleX != 1f) {
                holder.avatar.scaleX = 1f
                holder.avatar.scaleY = 1f
            }
        }


        var txtBody: EMTextMessageBody? = (e?.body as EMTextMessageBody?)
        val isMaster = e?.getStringAttribute(HxMessageType.LIVE_ROOM_IS_MASTER, "0")
        val uType = e?.getStringAttribute("uType", "")
        val userType = e?.getStringAttribute("user_type", "")
        // The tag is shown for room masters and for senders of user type "2"
        if (userType == "2" || uType == "2" || isMaster == "1") {
            holder.tag.visible()
        } else {
            holder.tag.gone()
        }
        // A missing attribute falls back to an empty string, and a null e also gives an empty
        // string through the elvis operator.
        val nickname = e?.getStringAttribute("nickname", "") ?: ""
        val avatarUrl = e?.getStringAttribute("avatar_url", "") ?: ""
        val content = txtBody?.message

        holder.nickName.text = nickname
        // An empty avatar_url still goes through fullImageUrl before it reaches loadAvatar.
        holder.avatar.loadAvatar(avatarUrl.fullImageUrl().toString())
        holder.content.text = content.toString()


    }

    class Holder : EpoxyHolder() {

        lateinit var content: MyTextView
        lateinit var nickName: MyTextView
        lateinit var tag: MyTextView
        lateinit var avatar: MyImageView

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.avatar)
            nickName = itemView.findViewById(R.id.nickName)
            tag = itemView.findViewById(R.id.tag)
            content = itemView.findViewById(R.id.content)

        }
    }

}
