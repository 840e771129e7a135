/*
 * Builds live-room chat rows from a list of EMMessage, with an optional system notice row first.
 * Each message's "messageType" attribute picks a normal message row or a welcome row. addData
 * appends, setData replaces the list and setSystemNotice stores the notice, and each of them
 * requests a rebuild. getSize counts the notice plus every stored message.
 */
package com.lorraro.providence.epoxy.controller

import android.text.TextUtils
import com.airbnb.epoxy.AsyncEpoxyController
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.epoxy.view.liveroom.itemViewLiveRoomMessage
import com.lorraro.providence.epoxy.view.liveroom.itemViewLiveRoomWelcome

class LiveRoomChatController : AsyncEpoxyController() {
    val list = mutableListOf<EMMessage>()

    override fun buildModels() {
        // A non-null notice is rendered even when it is an empty string.
        if (sysStr != null) {
            itemViewLiveRoomMessage {
                id("SYSTEM")
                systemMessage(sysStr)
            }
        }

        list.forEachIndexed { index, message ->
            val value = message.getStringAttribute(
                "messageType",
                HxMessageType.LIVE_ROOM_NORMAL_MESSAGE
            )
            if (value == HxMessageType.LIVE_ROOM_NORMAL_MESSAGE) {
                itemViewLiveRoomMessage {
                    id("itemViewLiveRoomMessage$index")
                    e(message)
                }
            } else if (value == HxMessageType.LIVE_ROOM_NORMAL_SYS_MESSAGE) {
                itemViewLiveRoomWelcome {
                    id("itemViewLiveRoomWelcome$index")
                    e(message)
                }
            }
        }
    }


    private var sysStr: String? = null

    fun setSystemNotice(sysStr: String? = null) {
        // Null is ignored, so a notice once set cannot be cleared through this method.
        if (sysStr != null) {
            this.sysStr = sysStr
            requestModelBuild()
        }
    }

    fun addData(e: EMMessage) {
        list.add(e)
        requestModelBuild()
    }

    fun setData(list: List<EMMessage>?) {
        // Null leaves the current messages and rows untouched.
        if (list == null) {
            return
        }
        this.list.clear()
        this.list.addAll(list)
        requestModelBuild()
    }

    fun getSize(): Int {
        // A null or empty notice counts as 0 and any other notice as 1.
        var i = if (TextUtils.isEmpty(sysStr)) {
            0
        } else {
            1
        }
        return i + list.size
    }
}
