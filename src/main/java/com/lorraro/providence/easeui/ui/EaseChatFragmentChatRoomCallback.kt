/*
 * Handles the result of joining a chat room. On success it sets the title and then initializes the
 * conversation and the message list on the UI thread. On error it logs the code, dismisses the
 * progress dialog and finishes the activity. The dialog belongs to the caller and is dismissed on
 * both paths, except when a stale success is dropped.
 */
package com.lorraro.providence.easeui.ui

import android.app.ProgressDialog
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient

//加入聊天室的回调
class EaseChatFragmentChatRoomCallback(
    private val fragment: EaseChatFragment,
    private val dialog: ProgressDialog
) : EMValueCallBack<EMChatRoom> {
    override fun onSuccess(value: EMChatRoom) {
        fragment.activity?.runOnUiThread {
            // A success is stale if the activity is gone or finishing, or the fragment now targets
            // a different room id. In that case nothing runs and the dialog stays up.
            if (fragment.activity == null || fragment.activity!!.isFinishing ||
                fragment.toChatUsername != value.id
            ) {
                return@runOnUiThread
            }
            dialog.dismiss()
            // If the local manager has no room object, the raw room id is used as the title.
            val room = EMClient.getInstance().chatroomManager().getChatRoom(fragment.toChatUsername)
            if (room != null) {
                fragment.titleBar.setTitle(room.name)
                LogUtils.d("EaseChatFragment", "join room success : " + room.name)
            } else {
                fragment.titleBar.setTitle(fragment.toChatUsername)
            }
            fragment.onConversationInit()
            fragment.onMessageListInit()
        }
    }

    override fun onError(error: Int, errorMsg: String) {
        LogUtils.d("EaseChatFragment", "join room failure : $error")
        fragment.activity?.runOnUiThread { dialog.dismiss() }
        // finish is called outside runOnUiThread, so it runs on whatever thread delivers the
        // error.
        fragment.activity?.finish()
    }
}
