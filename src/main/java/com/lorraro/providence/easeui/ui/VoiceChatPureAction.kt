/*
 * Starts a one-to-one voice call from the chat screen. With no voice chat binder on the app
 * instance, it sends the peer an invite text message that carries the call attributes. It then
 * schedules removal of that message from the local conversation after 500 ms and opens the voice
 * chat activity as sender. With a binder, it only reopens the activity, taking the sender flag
 * from the binder.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.utils.EaseCommonUtils
import com.lorraro.providence.ext.createMyAgoraInfoBean
import com.lorraro.providence.ext.createPeerAgoraInfoBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.startVoiceChatActivity

internal open class VoiceChatPureAction(private val fragment: EaseChatFragment) : () -> Unit {
    override fun invoke() {
        val binder = fragment.appInstance().one2oneVoiceChatBinder
        if (binder == null) {
            val bean = fragment.createPeerAgoraInfoBean(fragment.checkBean?.voiceCallInfo)
            // This map names the push sound and is sent as JSON under em_apns_ext.
            val map = hashMapOf<String, String>(
                Pair("em_push_sound", "voicewaitcall.mp3")
            )
            val message = EMMessage.createTxtSendMessage("邀请通话", fragment.toChatUsername)
            message.setAttribute("messageAction", "voice_Request")
            message.setAttribute("KEY", GsonUtils.toJson(bean))
            message.setAttribute("em_apns_ext", GsonUtils.toJson(map))
            message.setAttribute("messageType", 7)
            message.setAttribute("action", "invite")
            message.setAttribute("callerDevId", "android_${EaseCommonUtils.getPhoneSign()}")
            // callId (12 random characters) and channelName (8) are generated anew for each
            // invite; callerDevId prefixes the phone sign with android_.
            message.setAttribute("callId", EaseCommonUtils.getRandomString(12))
            message.setAttribute("callerIMName", fragment.G_UID)
            message.setAttribute("channelName", EaseCommonUtils.getRandomStringS(8))
            message.setAttribute("msgType", "rtcCallWithAgora")
            message.setAttribute("type", 0)
            message.setAttribute("uType", 1)
            message.setAttribute("user_ype", 2)
            fragment.sendMessage(message)
            // Remove the sent invitation from the local conversation shortly afterwards
            ThreadUtils.runOnUiThreadDelayed({ removeMessageAndRefresh(fragment, message) }, 500)
            // True is passed as the sender flag because this side sent the invite.
            fragment.startVoiceChatActivity(
                fragment.mActivity,
                fragment.toChatUsername,
                true,
                fragment.createMyAgoraInfoBean(fragment.checkBean)
            )
        } else {
            fragment.startVoiceChatActivity(
                fragment.mActivity,
                fragment.toChatUsername,
                binder.isSender(),
                fragment.createMyAgoraInfoBean(fragment.checkBean)
            )
        }
    }

    /**
     * Runs on the UI thread 500 ms after sending. It does nothing if the activity is no longer
     * alive, and any exception from the removal or the refresh is swallowed.
     */
    private fun removeMessageAndRefresh(fragment: EaseChatFragment, message: EMMessage?) {
        if (ActivityUtils.isActivityAlive(fragment.mActivity)) {
            try {
                // A null message gives an empty id. A null client, chat manager or conversation
                // skips the removal, but refreshList still runs.
                EMClient.getInstance()?.chatManager()?.getConversation(fragment.toChatUsername)?.removeMessage(message?.msgId ?: "")
                fragment.refreshList()
            } catch (e: Exception) {
            }
        }
    }
}
