/*
 * Processes a batch of incoming chat messages while holding the listener's lock, so it never
 * overlaps other code that locks the same listener. Each message may raise a notification, starts
 * a presence fetch, is forwarded to the live room over EventBus if it is a chat-room message,
 * refreshes the cached sender profile, and updates the voice call state held in messageAlert and
 * pendingVoiceInviteMessage. After the loop, a remaining voice invite gets a busy reply, a
 * join-channel notice, or a voice chat screen. The chat list is refreshed last.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.MyConstants
import com.lorraro.providence.db.db.save
import com.lorraro.providence.easeui.EaseUI
import com.lorraro.providence.entity.LiveRoomEventBusBean
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.ext.clearPendingVoiceInvite
import com.lorraro.providence.ext.handleVoiceInviteAcceptedSyncMessage
import com.lorraro.providence.ext.handleVoiceInviteDismissedSyncMessage
import com.lorraro.providence.ext.isLiveVoiceChatServiceRunning
import com.lorraro.providence.ext.sendCmdMessage
import com.lorraro.providence.ext.showNotification
import com.lorraro.providence.ext.startVoiceChatActivity
import com.lorraro.providence.util.HXUser
import com.lorraro.providence.util.findHxUserFirstData
import org.greenrobot.eventbus.EventBus
import java.util.Locale

internal class MessageReceivedAction(
    private val listener: ChatListListener,
    private val messages: List<EMMessage>?,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        synchronized(listener) {
            // Together with pendingVoiceInviteMessage this follows the last voice call event in
            // the batch: a voice_Request sets both, and a later cancel, refuse, dismissed or
            // accepted message clears both, so [request, cancel] leaves no invite while [cancel,
            // request] keeps it.
            var messageAlert = false
            // Notifications appear only when the global flag is on; chat-room messages still get a
            // notification but skip the vibration and tone.
            if (MyConstants.MAIN_EASE_NOTIFICATION_OPEN) {
                messages?.forEach { message ->
                    activity.showNotification(message)
                    if (message.chatType !== EMMessage.ChatType.ChatRoom) {
                        EaseUI.getInstance()?.notifier?.vibrateAndPlayTone(message)
                    }
                }
            }
            var pendingVoiceInviteMessage: EMMessage? = null
            // This second pass over the same messages runs even when notifications are off, and it
            // issues one presence fetch per message, with results going to PresenceCallback.
            messages?.forEach { message ->
                LogUtils.e(
                    "xxxxxxxxxxxxxxxxx",
                    "messageAction=${message.getStringAttribute("messageAction", "")},messageType=${
                        message.getStringAttribute("messageType", "")
                    }"
                )
                LogUtils.e(
                    "在线状态查询", "${
                        message.from
                    }"
                )
                /*在线状态*/
                EMClient.getInstance().presenceManager().fetchPresenceStatus(
                    arrayListOf(message.from),
                    PresenceCallback(activity)
                )

                /*收到的语音消息*/
                if (message?.type == EMMessage.Type.VOICE) {
                }
                // Chat-room messages are re-posted as an onMessageReceived LiveRoomEventBusBean
                // only when a live room binder exists and the live voice chat service is running;
                // the room id comes from the binder's current live info, not from the message.
                if (message.chatType == EMMessage.ChatType.ChatRoom) {
                    activity.appInstance()?.liveRoomVoiceChatBinder?.let { liveRoomVoiceChatBinder ->
                        if (listener.isLiveVoiceChatServiceRunning()) {
                            val liveRoomEventBusBean = LiveRoomEventBusBean()
                            liveRoomEventBusBean.action = "onMessageReceived"
                            liveRoomEventBusBean.roomId =
                                liveRoomVoiceChatBinder.getLiveInfoBean()?.chatRoomID
                            liveRoomEventBusBean.emMessage = message
                            EventBus.getDefault().post(liveRoomEventBusBean)
                        }
                    }
                }

                // Keeps the local HXUser record of the sender in step with the avatar_url and
                // nickname attributes carried by the message.
                val hxUserId = message.from ?: ""
                if (hxUserId.isNotEmpty()) {
                    var dbHxUser = listener.findHxUserFirstData(hxUserId)
                    try {
                        val remoteAvatar = message.getStringAttribute("avatar_url", "")
                        val remoteNickname = message.getStringAttribute("nickname", "")
                        var needUpdate = false
                        // A missing record is created only if the message carries at least one of
                        // the two values, and it starts blank so the checks below fill in whatever
                        // is present. With no record and neither value, dbHxUser stays null and
                        // nothing is saved.
                        if (dbHxUser == null && !(remoteAvatar.isEmpty() && remoteNickname.isEmpty())) {
                            val newHxUser = HXUser()
                            newHxUser.uid = hxUserId
                            newHxUser.avatar = ""
                            newHxUser.name = ""
                            dbHxUser = newHxUser
                            needUpdate = true
                        }
                        // Empty remote values never overwrite stored ones; for example, a message
                        // that carries only a nickname updates name and leaves avatar as it was.
                        if (remoteAvatar.isNotEmpty() && remoteAvatar != dbHxUser?.avatar) {
                            dbHxUser?.avatar = remoteAvatar
                            needUpdate = true
                        }
                        if (remoteNickname.isNotEmpty() && remoteNickname != dbHxUser?.name) {
                            dbHxUser?.name = remoteNickname
                            needUpdate = true
                        }
                        // Saves only when something changed; any exception in this block is
                        // printed, and handling continues with the voice checks below.
                        if (needUpdate) dbHxUser?.save()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Only received messages whose messageType attribute is "7" carry voice call
                // signalling, and messageAction names the event.
                if (message.direct() === EMMessage.Direct.RECEIVE &&
                    message.getStringAttribute("messageType", "") == "7"
                ) {
                    var msgType = message.getStringAttribute("messageAction", "")
                    // 处理语音通话请求
                    if (msgType == "voice_Request") {
                        messageAlert = true
                        pendingVoiceInviteMessage = message
                    }

                    // 对方取消语音通话
                    if ("voice_cancel" == msgType) {
                        // Cancel, refuse, dismissed and accepted each withdraw any invite seen
                        // earlier in this batch; cancel and refuse also call
                        // clearPendingVoiceInvite for the sender.
                        listener.clearPendingVoiceInvite(message.from)
                        messageAlert = false
                        pendingVoiceInviteMessage = null
                    }
                    // 对方拒绝语音通话
                    if ("voice_refuse" == msgType) {
                        listener.clearPendingVoiceInvite(message.from)
                        messageAlert = false
                        pendingVoiceInviteMessage = null
                    }
                    // 语音邀请已关闭，同步处理
                    if ("voiceInviteDismissed" == msgType) {
                        // Dismissed and accepted sync messages are passed whole to their handlers
                        // rather than cleared by sender.
                        listener.handleVoiceInviteDismissedSyncMessage(message)
                        messageAlert = false
                        pendingVoiceInviteMessage = null
                    }
                    // 语音邀请已被接听，同步处理
                    if ("voiceInviteAccepted" == msgType) {
                        listener.handleVoiceInviteAcceptedSyncMessage(message)
                        messageAlert = false
                        pendingVoiceInviteMessage = null
                    }
                }
            }
            // Copied into a val so the non-null smart cast holds inside the branch.
            val targetMessage = pendingVoiceInviteMessage
            if (messageAlert && targetMessage != null) {
                val voiceChatBinder = activity.appInstance()?.one2oneVoiceChatBinder
                // If the binder is busy with a different peer (names are compared without regard
                // to case), the inviter gets an otherPersonBusy command and no screen opens.
                if (voiceChatBinder?.isBusy() == true && voiceChatBinder.getO2oInfo()?.toUserName?.lowercase(
                        Locale.getDefault()
                    ) != targetMessage.from?.lowercase(Locale.getDefault())
                ) {
                    listener.sendCmdMessage("otherPersonBusy", targetMessage.from ?: "")
                } else if (voiceChatBinder?.isBusy() == true && targetMessage.from.equals(
                        voiceChatBinder.getO2oInfo()?.toUserName,
                        true
                    )
                ) {
                    // If the binder is busy with the same peer who sent the invite, a
                    // noticeJoinChannel command goes to that peer instead of a second call screen.
                    listener.sendCmdMessage(
                        "noticeJoinChannel",
                        voiceChatBinder.getO2oInfo()?.toUserName ?: ""
                    )
                } else {
                    // In every other case, including no binder, the invite's KEY attribute is
                    // parsed as a One2oneCmdInfoBean and passed to the new screen.
                    var jobject: One2oneCmdInfoBean? = null
                    val invitationText = targetMessage.getStringAttribute("KEY", "") ?: ""
                    jobject = GsonUtils.fromJson(invitationText, One2oneCmdInfoBean::class.java)
                    // A voice chat screen already on top is finished first, so the later
                    // getTopActivity call returns the activity beneath it and the new screen does
                    // not stack on the old one.
                    if (ActivityUtils.getTopActivity() is VoiceChatActivity) {
                        ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), false)
                    }

                    listener.startVoiceChatActivity(
                        ActivityUtils.getTopActivity(),
                        targetMessage.from ?: "",
                        false,
                        jobject
                    )
                    // After the call screen opens, the invite message is deleted from the sender's
                    // local conversation.
                    EMClient.getInstance()?.chatManager()
                        ?.getConversation(targetMessage.from ?: "")
                        ?.removeMessage(targetMessage.msgId ?: "")
                }
            }
            // The chat list refresh runs for every batch, still inside the lock, using the
            // conversation ids that resolveIncrementalConversationIds derives from this batch.
            activity.refreshChatList(incrementalConversationIds = activity.resolveIncrementalConversationIds(messages))
        }
    }
}
