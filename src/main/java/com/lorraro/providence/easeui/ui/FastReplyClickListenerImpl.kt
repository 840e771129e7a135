/*
 * Handles removal of a fast reply by sending the view model's masterFastreply a map with act set
 * to del and the reply's ID.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.easeui.widget.EaseChatInputMenu
import com.lorraro.providence.entity.CheckChatBean

class FastReplyClickListenerImpl(private val fragment: EaseChatFragment) :
        EaseChatInputMenu.FastReplyClickListener {
    override fun remove(bean: CheckChatBean.ReplyBean?) {
        val map = HashMap<String, String>()
        // A null bean or a null ID sends an empty id.
        val id = bean?.ID ?: ""
        map["id"] = id
        map["act"] = "del"
        fragment.messageViewModel.masterFastreply(map)
    }
}
