/*
 * Receives a group lookup result and shows the group name with its member count as the chat title;
 * null results and errors change nothing.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMGroup
import com.lorraro.providence.R
import com.lorraro.providence.view.MyTextView

class GroupInfoCallback(private val fragment: EaseChatFragment) : EMValueCallBack<EMGroup> {

    override fun onSuccess(value: EMGroup?) {
        if (value == null) {
            return
        }
        // The title is set through runOnUiThread, and a detached fragment (null activity or view)
        // skips the update.
        fragment.activity?.runOnUiThread {
            val title = fragment.view?.findViewById<MyTextView>(R.id.commonTitle) ?: return@runOnUiThread
            // For example, group "Test" with 5 members gives "Test (5人)".
            val titleText = value.groupName + " (${value.memberCount}人)"
            title.text = titleText
        }
    }

    override fun onError(error: Int, errorMsg: String?) {

    }

}
