/*
 * Epoxy model for a live-room notice row built from an EMMessage. bind puts the message's text
 * body into the nickName view. For join notices it also sets the content view to a fixed entry
 * phrase. Holder finds both views once in bindView.
 */
package com.lorraro.providence.epoxy.view.liveroom

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_live_room_welcome)
abstract class ItemViewLiveRoomWelcome : EpoxyModelWithHolder<ItemViewLiveRoomWelcome.Holder>() {


    @EpoxyAttribute
    var e: EMMessage? = null

    override fun bind(holder: Holder) {

        super.bind(holder)

        val txtBody: EMTextMessageBody? = e?.body as EMTextMessageBody?

        holder.nickName.text = txtBody?.message.toString()

        // The attribute defaults to LIVE_ROOM_SYS_JOIN, so a message with no system type is
        // treated as a join.
        val sysType = e?.getStringAttribute(HxMessageType.LIVE_ROOM_SYS_TYPE, HxMessageType.LIVE_ROOM_SYS_JOIN)
        // For any other system type, content is left unchanged by this method.
        if (sysType == HxMessageType.LIVE_ROOM_SYS_JOIN) {
            holder.content.text = "进入直播间！"
        }


    }

    class Holder : EpoxyHolder() {

        lateinit var content: MyTextView
        lateinit var nickName: MyTextView

        override fun bindView(itemView: View) {

            nickName = itemView.findViewById(R.id.nickName)
            content = itemView.findViewById(R.id.content)
        }
    }

}
