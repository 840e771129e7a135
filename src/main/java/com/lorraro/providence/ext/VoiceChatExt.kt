/*
 * Binds and unbinds the one-to-one and live-room voice services, closes the voice call screen,
 * sends chat messages carrying profile attributes, builds call info beans and keeps an incoming
 * voice invite in step across devices of one account. For that sync, a notify call sends a message
 * to every other device and a self-addressed message, and a handle call on the receiving device
 * filters it and passes the peer to clearPendingVoiceInvite. localAcceptedVoicePeers is shared
 * state: markLocalVoiceInviteAccepted writes to it, and shouldIgnoreSiblingVoiceInviteAccepted
 * reads it and expires entries. Peer ids are lowercased with the default locale before every map
 * access or comparison.
 */
package com.lorraro.providence.ext

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.MyApplication
import com.lorraro.providence.easeui.EaseUI
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.entity.VoiceCallInfo
import com.lorraro.providence.service.LiveRoomChatService
import com.lorraro.providence.service.LiveRoomVoiceChatConnection
import com.lorraro.providence.service.One2oneVoiceChatConnection
import com.lorraro.providence.service.One2oneVoiceChatService
import com.lorraro.providence.ui.activity.LiveRoomActivity
import com.lorraro.providence.ui.activity.VoiceChatActivity
import com.lorraro.providence.util.ClickIntervalUtil
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Age limit for an entry in localAcceptedVoicePeers: marked at t=0, an accepted-sync at t=14999 ms
 * is ignored, but at t=15000 ms the entry is dropped and the sync is handled.
 */
private const val LOCAL_ACCEPTED_VOICE_TTL_MS = 15_000L

/**
 * One instance created on first use and shared by every unBindVoiceChat call, whatever its
 * receiver.
 */
private val singleExeUnbind by lazy { ClickIntervalUtil() }

/** 本机已接听的来电对端及接听时间，用于忽略发往本机的「已接听」同步 */
private val localAcceptedVoicePeers = ConcurrentHashMap<String, Long>()

/**
 * The alert toast and the unbind run only while the one-to-one service is running, but the screen
 * is closed either way. A non-empty alert closes it after 2 s; a null or empty alert shows the
 * settlement tip first.
 */
fun Any.unBindVoiceChat(alert: String? = null) {
    singleExeUnbind.intervalExe {
        if (isVoiceChatServiceRunning()) {
            if (alert.isNullOrEmpty().not()) {
                showShortMsg(alert)
            }
            try {
                // Exceptions from unbinding are swallowed, so the close steps below still run.
                ServiceUtils.unbindService(One2oneVoiceChatConnection.get())
            } catch (ex: Exception) {

            }
        }
        // 有提示时延迟关闭，否则弹结算提示后关闭
        if (alert.isNullOrEmpty().not()) {
            finishVoiceChatActivityAfter(2000L)
        } else {
            showVoiceSettlementTipAndClose()
        }
    }
}

/**
 * 通话服务停止后页面仍在：展示结算提示后关闭页面
 * （see [VoiceChatActivity.showSettlementTip]）
 */
private fun showVoiceSettlementTipAndClose() {
    // Takes the first alive VoiceChatActivity in the activity list, not only the top one.
    val activity = findAliveVoiceChatActivity()
    if (activity != null) {
        activity.exeAutoCloseActivity()
        // The page is finished from the tip's callback, and only if it is still alive by then.
        activity.showSettlementTip {
            if (ActivityUtils.isActivityAlive(activity)) {
                ActivityUtils.finishActivity(activity, true)
            }
        }
    } else {
        // With no alive call page, the user gets only this toast.
        ToastUtils.showLong("订单正在结算中，请稍后")
    }
}

/**
 * 延迟关闭 [VoiceChatActivity]
 */
private fun finishVoiceChatActivityAfter(delayMs: Long) {
    // Nothing is scheduled if no call page is alive at call time.
    val activity = findAliveVoiceChatActivity() ?: return
    activity.exeAutoCloseActivity()
    ThreadUtils.runOnUiThreadDelayed({
        // Looks the page up again after the delay, since the earlier instance may already be gone,
        // and finishes whichever alive one exists then.
        findAliveVoiceChatActivity()?.let { current ->
            if (ActivityUtils.isActivityAlive(current)) {
                ActivityUtils.finishActivity(current, true)
            }
        }
    }, delayMs)
}

/**
 * Returns the first match in ActivityUtils list order, or null.
 */
private fun findAliveVoiceChatActivity(): VoiceChatActivity? {
    for (act in ActivityUtils.getActivityList()) {
        if (act is VoiceChatActivity && ActivityUtils.isActivityAlive(act)) {
            return act
        }
    }
    return null
}


fun Any.bindLiveRoomVoice(context: Context,liveRoomInfoBean: LiveRoomInfoBean?) {
    // A null bean binds nothing.
    if (liveRoomInfoBean == null) {
        return
    }
    val intent = Intent(context, LiveRoomChatService::class.java).apply {
        putExtra("BEAN",liveRoomInfoBean)
    }
    // BIND_AUTO_CREATE starts the service for this binding if it is not running.
    ServiceUtils.bindService(intent, LiveRoomVoiceChatConnection.get(), Context.BIND_AUTO_CREATE)
}

//纯unbind声网解绑service连接
fun Any.unBindLiveRoomVoiceChatPure(alert: String? = null) {
    // Unlike unBindLiveRoomVoiceChat, this leaves LiveRoomActivity open. The toast and unbind
    // happen only while the service runs, and any exception from either is swallowed.
    if (isLiveVoiceChatServiceRunning()) {
        try {
            if (TextUtils.isEmpty(alert).not()) {
                showShortMsg(alert.toString())
            }
            ServiceUtils.unbindService(LiveRoomVoiceChatConnection.get())
        } catch (ex: Exception) {

        }
    }
}

fun Any.unBindLiveRoomVoiceChat(alert: String? = null) {
    if (isLiveVoiceChatServiceRunning()) {
        try {
            if (TextUtils.isEmpty(alert).not()) {
                showShortMsg(alert.toString())
            }
            ServiceUtils.unbindService(LiveRoomVoiceChatConnection.get())
        } catch (ex: Exception) {

        }
    }
    // After the unbind attempt, the top activity is finished only when it is a live
    // LiveRoomActivity.
    val top = ActivityUtils.getTopActivity()
    if (top != null && top is LiveRoomActivity) {
        try {
            val st = ActivityUtils.getTopActivity()
            if (st != null && st is LiveRoomActivity) {
                if (ActivityUtils.isActivityAlive(st)) {
                    ActivityUtils.finishActivity(st,true)
                }
            }
        } catch (ex: Exception) {
            if (top != null && top is VoiceChatActivity) {
                ActivityUtils.finishActivity(top, true)
            }
        }

    }
}

/**
 * isSender goes under "BOOL"; the "BEAN" extra is left out when bean is null.
 */
fun Any.bindVoiceChat(context: Context,isSender: Boolean = true,bean: One2oneCmdInfoBean?) {
    val intent = Intent(context, One2oneVoiceChatService::class.java).apply {
        putExtra("BOOL", isSender)
        if (null != bean) {
            putExtra("BEAN",bean)
        }
    }
    ServiceUtils.bindService(intent, One2oneVoiceChatConnection.get(), Context.BIND_AUTO_CREATE)
}

fun Any.isVoiceChatServiceRunning(): Boolean {
    return ServiceUtils.isServiceRunning(One2oneVoiceChatService::class.java)
}

fun Any.isLiveVoiceChatServiceRunning(): Boolean {
    return ServiceUtils.isServiceRunning(LiveRoomChatService::class.java)
}

//发送环信正文信息时 增加自定义扩展部分
fun Any.sendMessageExt(content: String = "", toChatUsername: String,doid: String, map: MutableMap<String, String?>): EMMessage? {
    // Map entries with an empty key or value are skipped. The fixed attributes are set afterwards,
    // so they replace same-named map keys: a map "nickname" becomes G_NICKNAME. doid is sent as
    // "orderID".
    val message = EMMessage.createTxtSendMessage(content, toChatUsername)
    if (message != null && map.isNotEmpty()) {
        for ((k, v) in map) {
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                message.setAttribute(k, v)
            }
        }
    }
    message?.let {
        it.chatType = EMMessage.ChatType.Chat
        it.setAttribute("nickname",G_NICKNAME)
        it.setAttribute("avatar_url",G_AVATAR)
        it.setAttribute("orderID",doid)
        it.setAttribute("user_type",G_UTYPE)
        it.setAttribute("uType",G_UTYPE)
        EMClient.getInstance().chatManager().sendMessage(it)
    }
    return message
}


//发送环信正文信息时 增加自定义扩展部分
fun Any.sendLiveRoomMessageExt(content: String = "", toRoomId: String, map: MutableMap<String, String?>): EMMessage? {
    // Same steps as sendMessageExt, but with chat-room type and no "orderID" attribute.
    val message = EMMessage.createTxtSendMessage(content, toRoomId)
    if (message != null && map.isNotEmpty()) {
        for ((k, v) in map) {
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                message.setAttribute(k, v)
            }
        }
    }
    message?.let {
        it.chatType = EMMessage.ChatType.ChatRoom
        it.setAttribute("nickname",G_NICKNAME)
        it.setAttribute("avatar_url",G_AVATAR)
        it.setAttribute("user_type",G_UTYPE)
        it.setAttribute("uType",G_UTYPE)
        EMClient.getInstance().chatManager().sendMessage(it)
    }
    return message
}

/** 由订单检查结果生成本机的通话信息 */
fun Any.createMyAgoraInfoBean(checkBean: NewCheckOrderChat?): One2oneCmdInfoBean {
    // Duration is -1 when missing or not an integer: "60" gives 60, "abc" gives -1.
    val bean = One2oneCmdInfoBean()
    val myAgoraInfo = checkBean?.voiceCallInfo?.CurrentAgoraInfo
    bean.mDuration = checkBean?.voiceCallInfo?.VoiceDuration?.toIntOrNull() ?: -1
    bean.mId = myAgoraInfo?.IntUid
    bean.mChannelName = myAgoraInfo?.ChannelName
    bean.mToken = myAgoraInfo?.Token
    bean.mPeerName = checkBean?.peerInfo?.NickName
    bean.mPeerHeader = checkBean?.peerInfo?.PhotoURL
    // toUserName is the peer's UID, which clearPendingVoiceInvite later compares against.
    bean.toUserName = checkBean?.peerInfo?.UID
    return bean
}

/** 由通话信息生成对端的通话信息，对方看到的是本机用户资料 */
fun Any.createPeerAgoraInfoBean(voiceInfo: VoiceCallInfo?): One2oneCmdInfoBean {
    // Channel and token come from PeerAgoraInfo, while name, avatar and user id are this user's,
    // because the receiver sees them as its peer.
    val bean = One2oneCmdInfoBean()
    bean.mDuration = voiceInfo?.VoiceDuration?.toIntOrNull() ?: -1
    bean.mId = voiceInfo?.PeerAgoraInfo?.IntUid
    bean.mChannelName = voiceInfo?.PeerAgoraInfo?.ChannelName
    bean.mToken = voiceInfo?.PeerAgoraInfo?.Token
    bean.mPeerName = G_NICKNAME
    bean.mPeerHeader = G_AVATAR
    bean.toUserName = G_UID
    return bean
}

fun EMMessage?.isInviteVoiceMessageType(): Boolean {
    if (this == null) return false
    // Missing attributes default to "", so a message without them is never an invite.
    val action = getStringAttribute("messageAction", "")
    val type = getStringAttribute("messageType", "")
    return action == "voice_Request" && type == "7"
}

/** 本机点击接听后登记，防止「已接听」同步消息在本机被误判为挂断而清空 service */
fun Any.markLocalVoiceInviteAccepted(peerUserId: String?) {
    // A null id records nothing; marking again overwrites the timestamp and restarts the 15 s
    // window.
    val peer = peerUserId?.lowercase(Locale.getDefault()) ?: return
    localAcceptedVoicePeers[peer] = System.currentTimeMillis()
}

private fun shouldIgnoreSiblingVoiceInviteAccepted(peerId: String): Boolean {
    // True only while the entry is younger than the TTL, so every accepted-sync for that peer
    // within 15 s is ignored. An expired entry is removed here, on lookup.
    val at = localAcceptedVoicePeers[peerId] ?: return false
    if (System.currentTimeMillis() - at >= LOCAL_ACCEPTED_VOICE_TTL_MS) {
        localAcceptedVoicePeers.remove(peerId)
        return false
    }
    return true
}

/**
 * 通知同账号的其他设备关闭同一来电。
 * 仅在 [G_UID] 非空时生效。
 */
fun Any.notifySiblingDevicesVoiceInviteDismissed(peerUserId: String?) {
    notifySiblingDevicesVoiceInviteSync("voiceInviteDismissed", peerUserId)
}

/** 已接听：仅同步给别设备关闭来电 UI */
fun Any.notifySiblingDevicesVoiceInviteAccepted(peerUserId: String?) {
    notifySiblingDevicesVoiceInviteSync("voiceInviteAccepted", peerUserId)
}

private fun Any.notifySiblingDevicesVoiceInviteSync(syncAction: String, peerUserId: String?) {
    // Stops if the peer is null or G_UID is empty.
    val peerId = peerUserId?.lowercase(Locale.getDefault()) ?: return
    if (G_UID.isEmpty()) return
    try {
        // This lookup is asynchronous, so its callback may run after this function has returned.
        // On failure it only logs, and the self-sync below is sent whatever the outcome.
        EMClient.getInstance()?.contactManager()?.asyncGetSelfIdsOnOtherPlatform(object : EMValueCallBack<List<String>> {
            override fun onSuccess(value: List<String>?) {
                if (value.isNullOrEmpty()) {
                    Log.w("VoiceChatExt", "$syncAction: no other platform device ids")
                    return
                }
                // Sends once per non-empty device id; an empty or null list sends nothing here.
                value.forEach { targetId ->
                    if (!targetId.isNullOrEmpty()) {
                        Log.d("VoiceChatExt", "$syncAction cmd -> $targetId peer=$peerId")
                        sendCmdMessage(syncAction, targetId, peerId)
                    }
                }
            }

            override fun onError(error: Int, errorMsg: String?) {
                Log.w("VoiceChatExt", "asyncGetSelfIdsOnOtherPlatform failed: $error $errorMsg")
            }
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // 另给自己发一条同步消息，供同账号的其他设备接收
    sendSelfSyncVoiceInviteAction(syncAction, peerId)
}

/**
 * 给自己发一条 TXT 同步消息，经服务器转发到同账号的其他端，稍后从本机会话中删除。
 */
private fun Any.sendSelfSyncVoiceInviteAction(syncAction: String, peerId: String?) {
    try {
        // Returns before sending when the lowercased own uid is empty.
        val selfUid = G_UID.lowercase(Locale.getDefault())
        if (selfUid.isEmpty()) return
        val message = EMMessage.createSendMessage(EMMessage.Type.TXT)
        message.to = selfUid
        // Empty text body. The attributes match the checks in handleVoiceInviteSyncMessage: type
        // "7", the sync action, and the peer under "KEY".
        message.addBody(EMTextMessageBody(""))
        message.setAttribute("messageType", "7")
        message.setAttribute("messageAction", syncAction)
        message.setAttribute("KEY", peerId)
        Log.d("VoiceChatExt", "$syncAction self-sync -> $selfUid peer=$peerId")
        EMClient.getInstance()?.chatManager()?.sendMessage(message)
        // Removes the local copy from the self conversation 300 ms after sending; errors in
        // removal are only printed.
        ThreadUtils.runOnUiThreadDelayed({
            try {
                EMClient.getInstance()?.chatManager()?.getConversation(selfUid)
                    ?.removeMessage(message.msgId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 300)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** 收到「来电已关闭」同步消息：清除本机待处理的来电 */
fun Any.handleVoiceInviteDismissedSyncMessage(emMessage: EMMessage?) {
    handleVoiceInviteSyncMessage(emMessage, "voiceInviteDismissed")
}

/** 收到「来电已接听」同步消息 */
fun Any.handleVoiceInviteAcceptedSyncMessage(emMessage: EMMessage?) {
    handleVoiceInviteSyncMessage(emMessage, "voiceInviteAccepted")
}

/** 其他设备已接听：本机未接听该来电时清除待处理的来电 */
fun Any.applySiblingVoiceInviteAccepted(peerUserId: String?) {
    // Example: this device marked peer "abc" 5 s ago, so the sync is skipped and its own call
    // stays up. With no mark, or a mark 20 s old, the pending invite is cleared.
    val peerId = peerUserId?.lowercase(Locale.getDefault()) ?: return
    if (shouldIgnoreSiblingVoiceInviteAccepted(peerId)) {
        Log.d("VoiceChatExt", "voiceInviteAccepted ignored on answering device peer=$peerId")
        return
    }
    Log.d("VoiceChatExt", "voiceInviteAccepted received peer=$peerId")
    clearPendingVoiceInvite(peerId)
}

private fun Any.handleVoiceInviteSyncMessage(emMessage: EMMessage?, expectedAction: String) {
    // A message is handled only if it is non-null, received rather than sent, has messageType "7",
    // carries the expected action and has a non-empty "KEY".
    if (emMessage == null) return
    if (emMessage.direct() != EMMessage.Direct.RECEIVE) return
    val type = emMessage.getStringAttribute("messageType", "")
    if (type != "7") return
    val action = emMessage.getStringAttribute("messageAction", "")
    if (action != expectedAction) return
    val peer = emMessage.getStringAttribute("KEY", "")?.lowercase(Locale.getDefault()) ?: return
    if (peer.isEmpty()) return
    // For "accepted", the message is removed even when the TTL then ignores it. For "dismissed",
    // the invite is cleared first and the message removed after.
    if (expectedAction == "voiceInviteAccepted") {
        removeVoiceInviteSyncMessage(emMessage)
        applySiblingVoiceInviteAccepted(peer)
        return
    }
    Log.d("VoiceChatExt", "$expectedAction received peer=$peer")
    clearPendingVoiceInvite(peer)
    removeVoiceInviteSyncMessage(emMessage)
}

private fun removeVoiceInviteSyncMessage(emMessage: EMMessage) {
    try {
        // A multi-device conversation is deleted whole; otherwise only this message is removed. In
        // both cases cleanup is scheduled for the sender's id.
        val conversationId = emMessage.conversationId()
        if (isEaseMultiDeviceConversationId(conversationId)) {
            deleteEaseMultiDeviceConversation(conversationId)
        } else {
            EMClient.getInstance()?.chatManager()?.getConversation(conversationId)
                ?.removeMessage(emMessage.msgId)
        }
        // 安排清理发送方的多端同步会话
        scheduleEaseMultiDeviceConversationCleanup(emMessage.from)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 清除本机与 [fromUserId] 相关的来电通知与邀请消息，并关闭对应的通话。
 */
fun Any.clearPendingVoiceInvite(fromUserId: String?) {
    // A null id does nothing. Steps: reset the notifier, drop invite messages from the peer's
    // conversation, then end the call. Each step's exceptions are caught apart from the others, so
    // a failure does not stop later steps.
    val peer = fromUserId?.lowercase(Locale.getDefault()) ?: return
    try {
        EaseUI.getInstance()?.notifier?.reset()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val conversation = EMClient.getInstance()?.chatManager()?.getConversation(peer)
        // Walks a copy of the message list, so removing messages does not change the list being
        // iterated.
        conversation?.allMessages?.toList()?.forEach { message ->
            if (message.isInviteVoiceMessageType()) {
                conversation.removeMessage(message.msgId)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val binder = (Utils.getApp() as? MyApplication)?.one2oneVoiceChatBinder
    val showingPeer = binder?.getO2oInfo()?.toUserName
    // A null showingPeer compares false, so with no bound call info the flow goes on to the
    // top-activity check.
    val serviceForThisPeer = showingPeer.equals(peer, ignoreCase = true)
    if (isVoiceChatServiceRunning() && serviceForThisPeer) {
        // Called with no alert, so it takes the settlement-tip close path.
        unBindVoiceChat()
        return
    }
    val current = ActivityUtils.getTopActivity()
    // Only used when the service branch did not run; it acts only when the top activity is a live
    // call page for this same peer.
    if (current is VoiceChatActivity && current.toUserName.equals(peer, ignoreCase = true)
        && ActivityUtils.isActivityAlive(current)) {
        current.exeAutoCloseActivity()
        current.showSettlementTip {
            if (ActivityUtils.isActivityAlive(current)) {
                ActivityUtils.finishActivity(current, true)
            }
        }
    }
}

fun Any.leaveCurrentChatRoom() {
}
