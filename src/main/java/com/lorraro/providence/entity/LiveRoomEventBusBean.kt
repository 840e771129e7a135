/*
 * Carries a live room event: an action, a room id, an EMChatRoom, an EMMessage, a LianMaiListBean,
 * a first-join flag and a Long start count.
 */
package com.lorraro.providence.entity

import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMMessage

class LiveRoomEventBusBean {
    var action: String? = null
    var roomId: String? = null
    var roomInfo: EMChatRoom? = null
    var isFirstJoin: Boolean = false
    var emMessage: EMMessage? = null
    var lianmaiBean: LiveRoomInfoBean.LianMaiListBean? = null
    var currentStartCount: Long = 0
}
