/*
 * Keeps the chat SDK's local conversation store in line with the server. A sync pulls the server
 * conversation list and creates any missing local conversations. It then aligns pin state by
 * mirroring the server's isPinned into the isTop flag of each conversation's extField JSON, and
 * once per user it first uploads older local-only pins. Only one sync runs at a time:
 * enqueueConversationSync claims the in-flight flag, later callers wait in
 * pendingConversationSyncCallbacks, and finishConversationSync releases the flag and answers every
 * waiting callback on the main looper. History is paged from the server into the local database
 * for each conversation, and a per-user, per-conversation sync time in SharedPreferences narrows
 * later fetches. Other helpers delete device-suffixed conversations, hide or purge system-source
 * messages sent by the current user, send online-only CMD messages and keep drafts in
 * MyConstants.draftMap.
 */
package com.lorraro.providence.ext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCursorResult
import com.hyphenate.chat.EMFetchMessageOption
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.EMLog
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.ConversationExtBean

/**
 * The receive log is written only when the app's version name equals this exact string.
 */
private const val IM_RECV_DEBUG_VERSION = "10.06"

/**
 * Any other version name returns at once, so in those builds this costs one version lookup and
 * writes nothing.
 */
fun logImMessageReceived(source: String, messageCount: Int) {
    if (AppUtils.getAppVersionName() != IM_RECV_DEBUG_VERSION) {
        return
    }
    EMLog.e("ImMsgRecv", "$source onMessageReceived size=$messageCount")
}

/**
 * One SharedPreferences file holds both the history sync timestamps and the per-user pin migration
 * flag.
 */
private const val IM_CHAT_SYNC_PREF = "im_chat_sync_pref"
/**
 * With no recorded sync, a history fetch starts this many days back: 3 * MILLIS_PER_DAY is
 * 259,200,000 ms before now.
 */
private const val CHAT_SERVER_HISTORY_DAYS = 3
/**
 * The same size is used for server history paging and for the number of messages later loaded into
 * memory.
 */
private const val CHAT_SERVER_HISTORY_PAGE_SIZE = 20
private const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L
/**
 * The fetch start is moved back 30 minutes (1,800,000 ms) from the last sync or last message, so
 * messages near that boundary are fetched again instead of skipped.
 */
private const val CHAT_SERVER_HISTORY_OVERLAP_MS = 30 * 60 * 1000L

private const val IM_PIN_MIGRATE_KEY_PREFIX = "im_pin_migrated"
/**
 * The page size passed to asyncFetchPinnedConversationsFromServer for each pinned-list request.
 */
private const val PINNED_CONVERSATION_FETCH_LIMIT = 50
private const val IM_CHAT_SYNC_KEY_PREFIX = "im_hist_sync"
/**
 * This main-looper handler runs the delayed multi-device deletions and delivers most async
 * completions on the main thread.
 */
private val easeMultiDeviceCleanupHandler = Handler(Looper.getMainLooper())
/**
 * Holds callbacks from callers that arrived while a sync was running. Null entries are allowed.
 * The list is guarded by locking on itself and is drained by finishConversationSync.
 */
private val pendingConversationSyncCallbacks = mutableListOf<((Boolean) -> Unit)?>()
/**
 * Holds the uid whose sync finished successfully in this process. It lives only as long as the
 * process, so a restart or a different uid triggers a new sync.
 */
@Volatile
private var conversationPinSyncedUid: String? = null
/**
 * This is set inside the callback-list lock when a sync is claimed, and cleared outside that lock
 * when the sync finishes.
 */
@Volatile
private var conversationSyncInFlight: Boolean = false

/**
 * Both group chats and chat rooms count as group conversations; a null conversation does not.
 */
fun isGroupConversation(conversation: EMConversation?): Boolean {
    if (conversation == null) {
        return false
    }
    return conversation.type == EMConversation.EMConversationType.GroupChat ||
        conversation.type == EMConversation.EMConversationType.ChatRoom
}

/**
 * 确保本地会话列表与线上会话列表一致（服务端有、本地无的会话先建本地对象，避免分页/计数抖动）
 */
private fun ensureLocalConversationsFromServer(serverConversations: Map<String, EMConversation>?) {
    if (serverConversations.isNullOrEmpty()) {
        return
    }
    try {
        val chatManager = EMClient.getInstance().chatManager() ?: return
        var created = 0
        serverConversations.values.forEach { serverConversation ->
            val conversationId = serverConversation.conversationId()?.trim().orEmpty()
            // Blank ids and device-suffixed ids are never created locally.
            if (conversationId.isEmpty() || isEaseMultiDeviceConversationId(conversationId)) {
                return@forEach
            }
            // findLocalConversation also matches ids that differ only in letter case, so a server
            // id such as "Bob" does not create a second conversation next to a local "bob".
            if (findLocalConversation(conversationId, serverConversation.type) != null) {
                return@forEach
            }
            // Passing true lets the SDK create the conversation when it does not exist.
            chatManager.getConversation(conversationId, serverConversation.type, true)
            created++
        }
        // Conversations are reloaded only when at least one was created, so a sync with nothing
        // new does no reload.
        if (created > 0) {
            chatManager.loadAllConversations()
            LogUtils.e("syncConversationsFromServer", "created=$created server=${serverConversations.size}")
        }
    } catch (e: Exception) {
        LogUtils.e(e)
    }
}

/**
 * 系统内置会话 id 形如「uid/android_{设备号}」，非用户真实聊天会话，需本地删除。
 */
fun isEaseMultiDeviceConversationId(conversationId: String?): Boolean {
    // Only ids that contain a slash can match. For example, "u1/android_7" gives the suffix
    // "android_7" and matches; "u1/" gives an empty suffix and returns false; "u1/pc_7" returns
    // false. The four platform prefixes are compared without regard to case.
    if (conversationId.isNullOrEmpty() || !conversationId.contains('/')) {
        return false
    }
    // The split is at the first slash, so everything after it counts as the device part.
    val suffix = conversationId.substringAfter('/', "")
    if (suffix.isEmpty()) {
        return false
    }
    return suffix.startsWith("android_", ignoreCase = true) ||
        suffix.startsWith("ios_", ignoreCase = true) ||
        suffix.startsWith("web_", ignoreCase = true) ||
        suffix.startsWith("harmony_", ignoreCase = true)
}

/**
 * Any id that is not device-suffixed returns before the SDK call, so this never deletes an
 * ordinary conversation. The true argument also removes its messages.
 */
fun deleteEaseMultiDeviceConversation(conversationId: String?) {
    if (!isEaseMultiDeviceConversationId(conversationId)) {
        return
    }
    try {
        EMClient.getInstance()?.chatManager()?.deleteConversation(conversationId, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Nulls and ordinary ids are dropped and duplicates merged. The remaining ids are deleted 300 ms
 * later on the main looper, and nothing is posted when no id qualifies.
 */
fun scheduleEaseMultiDeviceConversationCleanup(vararg conversationIds: String?) {
    val targets = conversationIds.filterNotNull().filter { isEaseMultiDeviceConversationId(it) }.distinct()
    if (targets.isEmpty()) {
        return
    }
    easeMultiDeviceCleanupHandler.postDelayed({
        targets.forEach { deleteEaseMultiDeviceConversation(it) }
    }, 300L)
}

/**
 * Ids are copied while holding the SDK map's monitor and deleted only after it is released, so the
 * map is not being iterated while conversations are removed.
 */
fun cleanupAllEaseMultiDeviceConversations() {
    try {
        val chatManager = EMClient.getInstance()?.chatManager() ?: return
        val allConversations = chatManager.allConversations ?: return
        val targets = synchronized(allConversations) {
            allConversations.values.mapNotNull { conversation ->
                conversation.conversationId().takeIf { isEaseMultiDeviceConversationId(it) }
            }
        }
        targets.forEach { deleteEaseMultiDeviceConversation(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * An empty recipient sends nothing. The CMD body is marked deliverOnlineOnly, and the optional
 * text goes under attribute "KEY" only when it is non-empty.
 */
fun Any.sendCmdMessage(action: String, toChatUsername: String, other: String? = null) {
    if (TextUtils.isEmpty(toChatUsername)) {
        return
    }
    val cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD)
    val cmdBody = EMCmdMessageBody(action)
    cmdBody.deliverOnlineOnly(true)
    cmdMsg.addBody(cmdBody)
    cmdMsg.setTo(toChatUsername) // 接收者
    if (!TextUtils.isEmpty(other)) {
        cmdMsg.setAttribute("KEY", other)  // 自定义字段和内容
    }
    EMClient.getInstance().chatManager().sendMessage(cmdMsg)
    // After the send is queued, this schedules deletion of the recipient's conversation, which
    // takes effect only when the recipient id has a device suffix.
    scheduleEaseMultiDeviceConversationCleanup(toChatUsername)
}

/**
 * Null or empty ids are ignored. Content that is only whitespace is stored as "" rather than
 * removed, so the key remains and reads back as "".
 */
fun Any.draftTextPut(id: String?, content: String) {
    if (id == null || id.isEmpty()) {
        return
    }
    if (content.trim() == "") {
        MyConstants.draftMap.put(id, "")
        return
    }
    MyConstants.draftMap.put(id, content)
}

/**
 * Returns "" for a null id, a missing key or a null value. Stored drafts come back trimmed, so
 * leading or trailing spaces are not restored.
 */
fun Any.getDraftText(id: String?): String {
    if (id == null) {
        return ""
    }
    if (!MyConstants.draftMap.containsKey(id)) {
        return ""
    }
    return (MyConstants.draftMap.get(id) ?: return "").toString().trim()
}


/**
 * Both parts are lowercased, so case differences give the same key. For example, uid "U1" and
 * conversation "Peer" give "u1_im_hist_sync_peer".
 */
private fun chatServerSyncPrefKey(userId: String, conversationId: String): String {
    return "${userId.lowercase()}_${IM_CHAT_SYNC_KEY_PREFIX}_${conversationId.lowercase()}"
}

/**
 * Reads the cached login uid from SPStaticUtils' default store.
 */
private fun currentUid(): String {
    return SPStaticUtils.getString("uid", "")
}

/**
 * A result of 0 means never synced. A blank uid always reads as 0, which makes
 * resolveChatHistoryFetchStartTime fall back to the fixed day window.
 */
private fun getChatServerSyncTime(userId: String, conversationId: String): Long {
    if (userId.isBlank()) {
        return 0L
    }
    return Utils.getApp().getSharedPreferences(IM_CHAT_SYNC_PREF, Context.MODE_PRIVATE)
        .getLong(chatServerSyncPrefKey(userId, conversationId), 0L)
}

/**
 * A blank uid writes nothing. apply() commits in the background, so a read right after may still
 * see the old value in another process.
 */
private fun setChatServerSyncTime(userId: String, conversationId: String, syncTime: Long) {
    if (userId.isBlank()) {
        return
    }
    Utils.getApp().getSharedPreferences(IM_CHAT_SYNC_PREF, Context.MODE_PRIVATE)
        .edit()
        .putLong(chatServerSyncPrefKey(userId, conversationId), syncTime)
        .apply()
}

/**
 * A blank uid counts as already migrated, so no pin upload is attempted without a logged-in uid.
 */
private fun isConversationPinMigrated(userId: String): Boolean {
    if (userId.isBlank()) {
        return true
    }
    return Utils.getApp().getSharedPreferences(IM_CHAT_SYNC_PREF, Context.MODE_PRIVATE)
        .getBoolean("${userId.lowercase()}_$IM_PIN_MIGRATE_KEY_PREFIX", false)
}

/**
 * This is set only after every legacy pin has uploaded. Any failed upload leaves it unset, so the
 * migration runs again on a later sync.
 */
private fun setConversationPinMigrated(userId: String) {
    if (userId.isBlank()) {
        return
    }
    Utils.getApp().getSharedPreferences(IM_CHAT_SYNC_PREF, Context.MODE_PRIVATE)
        .edit()
        .putBoolean("${userId.lowercase()}_$IM_PIN_MIGRATE_KEY_PREFIX", true)
        .apply()
}

/**
 * A null, empty or malformed extField, or any parse exception, counts as not pinned.
 */
private fun isLocalExtFieldPinned(conversation: EMConversation): Boolean {
    return try {
        GsonUtils.fromJson(conversation.extField, ConversationExtBean::class.java)?.isTop == true
    } catch (e: Exception) {
        false
    }
}

/**
 * Tries an exact key lookup first and then scans every entry ignoring case. An empty or null map
 * gives null.
 */
private fun findServerConversation(
    serverConversations: Map<String, EMConversation>?,
    conversationId: String,
): EMConversation? {
    if (serverConversations.isNullOrEmpty()) {
        return null
    }
    serverConversations[conversationId]?.let { return it }
    val normalizedId = conversationId.lowercase()
    return serverConversations.entries.firstOrNull { (key, _) ->
        key.equals(conversationId, ignoreCase = true) || key.lowercase() == normalizedId
    }?.value
}

/**
 * Collects local conversations whose extField says pinned but whose server entry is missing or
 * unpinned; device-suffixed ids are skipped. linkedSetOf keeps the order in which ids are first
 * seen and drops duplicates. The scan runs under the SDK map's monitor.
 */
private fun collectLocalLegacyPinnedConversations(
    serverConversations: Map<String, EMConversation>?,
): List<String> {
    val chatManager = EMClient.getInstance().chatManager() ?: return emptyList()
    val allConversations = chatManager.allConversations ?: return emptyList()
    val preserveIds = linkedSetOf<String>()
    synchronized(allConversations) {
        allConversations.values.forEach { localConversation ->
            val localId = localConversation.conversationId()
            if (isEaseMultiDeviceConversationId(localId)) {
                return@forEach
            }
            if (!isLocalExtFieldPinned(localConversation)) {
                return@forEach
            }
            val serverConversation = findServerConversation(serverConversations, localId)
            if (serverConversation?.isPinned == true) {
                return@forEach
            }
            preserveIds.add(localId)
        }
    }
    return preserveIds.toList()
}

/**
 * Uploads pins strictly one after another: each result callback starts the next request, so at
 * most one is in flight. A failure is logged and recorded but does not stop the chain. onComplete
 * receives the failed ids, or an empty list right away for empty input.
 */
private fun migrateLocalPinnedConversationsToServer(
    conversationIds: List<String>,
    onComplete: (List<String>) -> Unit,
) {
    if (conversationIds.isEmpty()) {
        onComplete(emptyList())
        return
    }
    val failedIds = mutableListOf<String>()
    var index = 0
    fun uploadNext() {
        if (index >= conversationIds.size) {
            onComplete(failedIds)
            return
        }
        // The index is advanced before the request, so the callback's uploadNext reads the
        // following id.
        val conversationId = conversationIds[index++]
        syncConversationPinToServer(
            conversationId = conversationId,
            isPinned = true,
            onSuccess = { uploadNext() },
            onError = { code, error ->
                LogUtils.e("migrateLocalPinnedConversations", "$conversationId $code ${error.orEmpty()}")
                failedIds.add(conversationId)
                uploadNext()
            },
        )
    }
    uploadNext()
}

/**
 * Checks membership ignoring case; an empty set never matches.
 */
private fun isConversationIdInSet(conversationId: String, ids: Set<String>): Boolean {
    if (ids.isEmpty()) {
        return false
    }
    val normalizedId = conversationId.lowercase()
    return ids.any { id ->
        id.equals(conversationId, ignoreCase = true) || id.lowercase() == normalizedId
    }
}

/**
 * The conversation map was fetched before any uploads, so it still reports just-uploaded ids as
 * unpinned. Passing legacyPinnedIds as the preserve set stops the alignment from clearing those
 * local pins. Once migration is done, or the uid is blank, alignment runs with no preserved ids.
 */
private fun syncConversationPinWithLegacyMigration(
    serverConversations: Map<String, EMConversation>?,
    onComplete: (() -> Unit)? = null,
) {
    val uid = currentUid()
    if (isConversationPinMigrated(uid)) {
        syncAllConversationPinFromServer(serverConversations, null) { onComplete?.invoke() }
        return
    }
    val legacyPinnedIds = collectLocalLegacyPinnedConversations(serverConversations)
    migrateLocalPinnedConversationsToServer(legacyPinnedIds) { failedIds ->
        if (failedIds.isEmpty()) {
            // The flag is set only when every upload succeeded; a partial failure retries the
            // whole collection on a later sync.
            setConversationPinMigrated(uid)
        }
        syncAllConversationPinFromServer(serverConversations, legacyPinnedIds.toSet()) {
            onComplete?.invoke()
        }
    }
}

/**
 * The in-flight flag is cleared at once. Then, on the main looper, the starter's callback runs,
 * followed by every queued callback with the same result. The queue is copied and cleared inside
 * the lock before the callbacks run.
 */
private fun finishConversationSync(onComplete: ((Boolean) -> Unit)?, synced: Boolean) {
    conversationSyncInFlight = false
    easeMultiDeviceCleanupHandler.post {
        onComplete?.invoke(synced)
        synchronized(pendingConversationSyncCallbacks) {
            val pending = pendingConversationSyncCallbacks.toList()
            pendingConversationSyncCallbacks.clear()
            pending.forEach { callback ->
                callback?.invoke(synced)
            }
        }
    }
}

/**
 * Returns true when the caller claims the sync and must run it. Otherwise it queues the callback,
 * even a null one, and returns false. The check and the set happen under one lock, so two
 * concurrent callers cannot both claim it.
 */
private fun enqueueConversationSync(onComplete: ((Boolean) -> Unit)?): Boolean {
    synchronized(pendingConversationSyncCallbacks) {
        if (!conversationSyncInFlight) {
            conversationSyncInFlight = true
            return true
        }
        pendingConversationSyncCallbacks.add(onComplete)
    }
    return false
}

/**
 * True only when the current uid is non-blank and matches the uid recorded by the last successful
 * sync; switching accounts makes it false.
 */
private fun hasSyncedConversationPinThisLaunch(): Boolean {
    val uid = currentUid()
    return uid.isNotBlank() && conversationPinSyncedUid == uid
}

/** 当前登录账号本次启动是否已同步过会话列表与置顶 */
fun isConversationSyncedThisLaunch(): Boolean = hasSyncedConversationPinThisLaunch()

/**
 * A plain read of the volatile flag without taking the lock, so the answer may change right after
 * it is read.
 */
fun isConversationSyncInFlight(): Boolean = conversationSyncInFlight

/**
 * Called only on a successful sync; a blank uid records nothing.
 */
private fun markConversationPinSyncedThisLaunch() {
    val uid = currentUid()
    if (uid.isNotBlank()) {
        conversationPinSyncedUid = uid
    }
}

/**
 * False for a blank uid, because isConversationPinMigrated treats a blank uid as migrated.
 */
fun needMigrateLegacyConversationPin(): Boolean {
    val uid = currentUid()
    return !isConversationPinMigrated(uid)
}

/**
 * Worked example with days = 3 and now = T: with no recorded sync the start is T−3d. With last
 * sync at T−1h and the last message at T−10m, the start is max(T−10m−30m, T−3d) = T−40m. A very
 * old sync time is clamped to T−3d. The last message time is only consulted when a sync was
 * recorded.
 */
private fun resolveChatHistoryFetchStartTime(
    conversation: EMConversation,
    userId: String,
    days: Int,
): Long {
    val fixedWindowStart = System.currentTimeMillis() - days * MILLIS_PER_DAY
    val lastServerSync = getChatServerSyncTime(userId, conversation.conversationId())
    if (lastServerSync == 0L) {
        return fixedWindowStart
    }
    val lastMsgTime = conversation.lastMessage?.msgTime ?: 0L
    val syncBased = maxOf(maxOf(lastServerSync, lastMsgTime) - CHAT_SERVER_HISTORY_OVERLAP_MS, fixedWindowStart)
    return syncBased
}

/**
 * Puts up to min(pageSize, allMsgCount) messages in memory. For example, with pageSize 20, 50
 * stored messages and 5 in memory, it asks for 15 messages older than the oldest one held.
 */
private fun loadConversationMessagesIntoMemory(
    conversation: EMConversation,
    pageSize: Int = CHAT_SERVER_HISTORY_PAGE_SIZE,
) {
    val allMsgCount = conversation.allMsgCount
    if (allMsgCount <= 0) {
        return
    }
    val totalLimit = minOf(pageSize, allMsgCount)
    var loaded = conversation.allMessages.size
    // With nothing in memory, a single database load of totalLimit is made.
    if (loaded == 0) {
        conversation.loadMoreMsgFromDB("", totalLimit)
        return
    }
    while (loaded < totalLimit) {
        // The loop stops when the limit is reached, when no anchor message exists, when the
        // database returns nothing, or when the in-memory count stops growing; the last check
        // stops endless looping.
        val oldestId = conversation.allMessages.firstOrNull()?.msgId ?: break
        val before = loaded
        val more = conversation.loadMoreMsgFromDB(oldestId, totalLimit - loaded)
        if (more.isNullOrEmpty()) {
            break
        }
        loaded = conversation.allMessages.size
        if (loaded <= before) {
            break
        }
    }
}

/**
 * 从服务端分页拉取最近 [days] 天内的历史消息并保存到本地，完成后将消息加载到内存
 */
fun Any.fetchChatHistoryFromServerWithinDays(
    conversationId: String?,
    conversationType: EMConversation.EMConversationType,
    days: Int = CHAT_SERVER_HISTORY_DAYS,
    pageSize: Int = CHAT_SERVER_HISTORY_PAGE_SIZE,
    onComplete: (() -> Unit)? = null,
) {
    // Every early exit calls onComplete synchronously on the caller's thread, while the normal
    // path posts it to the main looper.
    if (conversationId.isNullOrBlank()) {
        onComplete?.invoke()
        return
    }
    val client = EMClient.getInstance()
    // Both a previous login and a live connection are required; otherwise no request is made.
    if (client == null || !client.isLoggedInBefore || !client.isConnected) {
        onComplete?.invoke()
        return
    }
    val currentUserId = currentUid()
    // The id is lowercased for the lookup, the fetch and the sync-time key. Only an existing
    // conversation is used (false means no creation), so a missing one ends at once.
    val peerId = conversationId.lowercase()
    val chatManager = client.chatManager()
    val conversation = chatManager?.getConversation(peerId, conversationType, false) ?: run {
        onComplete?.invoke()
        return
    }
    val startTime = resolveChatHistoryFetchStartTime(conversation, currentUserId, days)
    val endTime = -1L
    val option = EMFetchMessageOption().apply {
        setStartTime(startTime)
        setEndTime(endTime)
        // setIsSave(true) stores fetched messages in the local database, which is why
        // finishAfterLoad re-reads the conversation afterwards.
        setIsSave(true)
        setDirection(EMConversation.EMSearchDirection.UP)
    }
    val finishOnMain: () -> Unit = {
        easeMultiDeviceCleanupHandler.post { onComplete?.invoke() }
    }
    // Re-reads the conversation, loads messages into memory and purges the current user's
    // system-source messages. The sync time is stored only when paging succeeded, so after a
    // failure the next call fetches the same window again. An exception is logged and completion
    // is still posted.
    val finishAfterLoad: (Boolean) -> Unit = { synced ->
        try {
            client.chatManager()?.getConversation(peerId, conversationType, false)?.let { refreshed ->
                loadConversationMessagesIntoMemory(refreshed, pageSize)
                refreshed.purgeSystemSourceMessagesForCurrentSender()
                if (synced) {
                    setChatServerSyncTime(currentUserId, peerId, System.currentTimeMillis())
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        finishOnMain()
    }
    // Paging starts from the default empty cursor.
    fetchChatHistoryPage(
        client = client,
        peerId = peerId,
        conversationType = conversationType,
        pageSize = pageSize,
        option = option,
        finishOnMain = finishOnMain,
        finishAfterLoad = finishAfterLoad,
    )
}

/**
 * Calls itself with each returned cursor and the same option until the cursor is null or empty,
 * which finishes with success. A server error finishes with failure but still loads local
 * messages. An exception while starting a request skips finishAfterLoad and only posts onComplete,
 * so there is no memory load and no sync-time update.
 */
private fun fetchChatHistoryPage(
    client: EMClient,
    peerId: String,
    conversationType: EMConversation.EMConversationType,
    pageSize: Int,
    option: EMFetchMessageOption,
    finishOnMain: () -> Unit,
    finishAfterLoad: (Boolean) -> Unit,
    cursor: String = "",
) {
    try {
        client.chatManager()?.asyncFetchHistoryMessages(
            peerId,
            conversationType,
            pageSize,
            cursor,
            option,
            object : EMValueCallBack<EMCursorResult<EMMessage>> {
                override fun onError(error: Int, errorMsg: String?) {
                    LogUtils.e("fetchChatHistoryFromServer", "$error $errorMsg")
                    finishAfterLoad(false)
                }

                override fun onSuccess(value: EMCursorResult<EMMessage>?) {
                    val nextCursor = value?.cursor
                    if (nextCursor.isNullOrEmpty()) {
                        finishAfterLoad(true)
                        return
                    }
                    fetchChatHistoryPage(
                        client = client,
                        peerId = peerId,
                        conversationType = conversationType,
                        pageSize = pageSize,
                        option = option,
                        finishOnMain = finishOnMain,
                        finishAfterLoad = finishAfterLoad,
                        cursor = nextCursor,
                    )
                }
            },
        )
    } catch (e: Exception) {
        LogUtils.e(e)
        finishOnMain()
    }
}

/**
 * 将置顶状态写入会话扩展字段
 */
fun applyConversationPinToExtField(conversation: EMConversation, isPinned: Boolean) {
    // Parses the existing extField or starts from a new bean. It returns without writing when the
    // flag already matches, and a parse exception leaves extField untouched.
    try {
        val bean = GsonUtils.fromJson(conversation.extField, ConversationExtBean::class.java)
            ?: ConversationExtBean()
        if (bean.isTop == isPinned) {
            return
        }
        bean.isTop = isPinned
        conversation.extField = GsonUtils.toJson(bean)
    } catch (e: Exception) {
        LogUtils.e(e)
    }
}

/**
 * Pinned when either the SDK flag or the extField flag is true. The SDK flag is checked first, so
 * a parse exception only matters when that flag is false.
 */
fun isConversationPinned(conversation: EMConversation?): Boolean {
    if (conversation == null) {
        return false
    }
    return try {
        conversation.isPinned || GsonUtils.fromJson(conversation.extField, ConversationExtBean::class.java)?.isTop == true
    } catch (e: Exception) {
        false
    }
}

/**
 * Looks up the exact id through the SDK without creating anything. If that fails, it scans
 * conversations of the same type under the map's monitor, ignoring case, and returns the first
 * match or null.
 */
private fun findLocalConversation(conversationId: String, type: EMConversation.EMConversationType): EMConversation? {
    val chatManager = EMClient.getInstance().chatManager() ?: return null
    chatManager.getConversation(conversationId, type, false)?.let { return it }
    val normalizedId = conversationId.lowercase()
    val allConversations = chatManager.allConversations ?: return null
    synchronized(allConversations) {
        allConversations.values.forEach { candidate ->
            if (candidate.type != type) {
                return@forEach
            }
            val candidateId = candidate.conversationId()
            if (candidateId.equals(conversationId, ignoreCase = true) ||
                candidateId.lowercase() == normalizedId
            ) {
                return candidate
            }
        }
    }
    return null
}

/**
 * 按服务端置顶结果对齐本地会话扩展字段。
 * [preserveLocalPinIds] 中本地已置顶的会话，不因服务端未置顶而清掉本地置顶。
 */
fun syncConversationPinFromServer(
    serverConversations: Map<String, EMConversation>?,
    preserveLocalPinIds: Set<String>? = null,
) {
    if (serverConversations.isNullOrEmpty()) {
        return
    }
    // Copies each server pin flag to the matching local conversation, with one exception: when the
    // server says unpinned, the local copy is pinned and the id is in the preserve set, the local
    // pin is kept. For example, with preserve {"a"}, a pinned local "a" stays pinned while a
    // pinned local "b" is cleared. A failure on one conversation is logged and the rest go on.
    serverConversations.values.forEach { serverConversation ->
        try {
            val conversationId = serverConversation.conversationId()
            val localConversation =
                findLocalConversation(conversationId, serverConversation.type) ?: return@forEach
            if (!serverConversation.isPinned &&
                isLocalExtFieldPinned(localConversation) &&
                isConversationIdInSet(conversationId, preserveLocalPinIds ?: emptySet())
            ) {
                return@forEach
            }
            applyConversationPinToExtField(localConversation, serverConversation.isPinned)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}

/**
 * This pass only ever sets pins and never clears them; server conversations with no local copy are
 * skipped.
 */
private fun applyPinnedConversationsFromServer(pinnedConversations: List<EMConversation>?) {
    if (pinnedConversations.isNullOrEmpty()) {
        return
    }
    pinnedConversations.forEach { serverConversation ->
        try {
            val conversationId = serverConversation.conversationId()
            val localConversation =
                findLocalConversation(conversationId, serverConversation.type) ?: return@forEach
            applyConversationPinToExtField(localConversation, true)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}

/**
 * With no chat manager it completes at once.
 */
private fun fetchPinnedConversationsFromServer(onComplete: () -> Unit) {
    val chatManager = EMClient.getInstance().chatManager() ?: run {
        onComplete()
        return
    }
    fetchPinnedPage(chatManager, onComplete, cursor = "")
}

/**
 * Fetches pinned conversations 50 at a time and applies each page before asking for the next; a
 * null or empty cursor ends paging. An error on any page ends with onComplete and keeps the pins
 * already applied, and each path calls onComplete once.
 */
private fun fetchPinnedPage(
    chatManager: EMChatManager,
    onComplete: () -> Unit,
    cursor: String?,
) {
    try {
        chatManager.asyncFetchPinnedConversationsFromServer(
            PINNED_CONVERSATION_FETCH_LIMIT,
            cursor,
            object : EMValueCallBack<EMCursorResult<EMConversation>> {
                override fun onError(error: Int, errorMsg: String?) {
                    LogUtils.e("fetchPinnedConversationsFromServer", "$error $errorMsg")
                    onComplete()
                }

                override fun onSuccess(value: EMCursorResult<EMConversation>?) {
                    applyPinnedConversationsFromServer(value?.data)
                    val nextCursor = value?.cursor
                    if (nextCursor.isNullOrEmpty()) {
                        onComplete()
                    } else {
                        fetchPinnedPage(chatManager, onComplete, nextCursor)
                    }
                }
            },
        )
    } catch (e: Exception) {
        LogUtils.e(e)
        onComplete()
    }
}

/**
 * List alignment runs first and may set or clear pins; the pinned-list pass runs second and can
 * only set them. So a conversation that is pinned on the server but unpinned in a stale snapshot
 * ends up pinned. onComplete runs on the SDK callback thread.
 */
private fun syncAllConversationPinFromServer(
    serverConversations: Map<String, EMConversation>?,
    preserveLocalPinIds: Set<String>?,
    onComplete: () -> Unit,
) {
    syncConversationPinFromServer(serverConversations, preserveLocalPinIds)
    fetchPinnedConversationsFromServer(onComplete)
}

/**
 * 同步置顶到服务端
 */
fun syncConversationPinToServer(
    conversationId: String?,
    isPinned: Boolean,
    onSuccess: (() -> Unit)? = null,
    onError: ((Int, String?) -> Unit)? = null,
) {
    // A blank id reports code -1 synchronously and makes no SDK call.
    if (conversationId.isNullOrBlank()) {
        onError?.invoke(-1, "conversationId is empty")
        return
    }
    try {
        // SDK results are reposted to the main looper, but an exception thrown here calls onError
        // synchronously on the caller's thread.
        EMClient.getInstance().chatManager()?.asyncPinConversation(
            conversationId,
            isPinned,
            object : EMCallBack {
                override fun onSuccess() {
                    easeMultiDeviceCleanupHandler.post { onSuccess?.invoke() }
                }

                override fun onError(code: Int, error: String?) {
                    LogUtils.e("syncConversationPinToServer", "$code $error")
                    easeMultiDeviceCleanupHandler.post { onError?.invoke(code, error) }
                }

                override fun onProgress(progress: Int, status: String?) {}
            },
        )
    } catch (e: Exception) {
        LogUtils.e(e)
        onError?.invoke(-1, e.message)
    }
}

/**
 * 置顶或取消置顶：先同步服务端，成功后再写入本地扩展字段
 */
fun setConversationPinned(
    conversation: EMConversation,
    isPinned: Boolean,
    onSuccess: (() -> Unit)? = null,
    onError: ((Int, String?) -> Unit)? = null,
) {
    // The local extField changes only after the server succeeds; on failure local state is
    // untouched and onError is forwarded.
    syncConversationPinToServer(conversation.conversationId(), isPinned, {
        applyConversationPinToExtField(conversation, isPinned)
        onSuccess?.invoke()
    }, onError)
}

fun toggleConversationPin(
    conversation: EMConversation?,
    onSuccess: (() -> Unit)? = null,
    onError: ((Int, String?) -> Unit)? = null,
) {
    if (conversation == null) {
        return
    }
    // The new state is the opposite of isConversationPinned, which counts either flag. A null
    // conversation returns without calling either callback.
    setConversationPinned(conversation, !isConversationPinned(conversation), onSuccess, onError)
}

/**
 * 删除会话（已置顶的先取消置顶，再删除服务端会话，服务端删除失败时删除本地会话）
 */
fun deleteConversationAndUnpin(
    conversation: EMConversation?,
    deleteMessages: Boolean = true,
    onComplete: ((Boolean) -> Unit)? = null,
    onUnpinError: ((Int, String?) -> Unit)? = null,
) {
    // A null conversation reports false at once.
    if (conversation == null) {
        onComplete?.invoke(false)
        return
    }
    val conversationId = conversation.conversationId()
    // A missing type falls back to a one-to-one chat.
    val type = conversation.type ?: EMConversation.EMConversationType.Chat
    // An unpinned conversation goes straight to deletion. A pinned one must first be unpinned on
    // the server, and if that fails nothing is deleted.
    if (!isConversationPinned(conversation)) {
        doDeleteConversation(conversationId, type, deleteMessages, onComplete)
        return
    }
    syncConversationPinToServer(conversationId, false, {
        try {
            applyConversationPinToExtField(conversation, false)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        doDeleteConversation(conversationId, type, deleteMessages, onComplete)
    }, { code, error ->
        onUnpinError?.invoke(code, error)
        // 取消置顶失败时不删除会话
        notifyDeleteComplete(onComplete, false)
    })
}

/**
 * onComplete always runs on the main thread: inline when already there, otherwise posted.
 */
private fun notifyDeleteComplete(onComplete: ((Boolean) -> Unit)?, success: Boolean) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        onComplete?.invoke(success)
    } else {
        Handler(Looper.getMainLooper()).post { onComplete?.invoke(success) }
    }
}

/**
 * True only when the SDK reports true; a null client or manager, or an exception, gives false.
 */
private fun deleteLocalConversationFallback(conversationId: String, deleteMessages: Boolean): Boolean {
    return try {
        EMClient.getInstance()?.chatManager()?.deleteConversation(conversationId, deleteMessages) == true
    } catch (e: Exception) {
        LogUtils.e(e)
        false
    }
}

/**
 * A successful server delete reports true. A server error or a thrown exception falls back to
 * local deletion and reports its result, and a null manager reports false.
 */
private fun doDeleteConversation(
    conversationId: String,
    type: EMConversation.EMConversationType,
    deleteMessages: Boolean,
    onComplete: ((Boolean) -> Unit)?,
) {
    val chatManager = EMClient.getInstance()?.chatManager()
    if (chatManager == null) {
        notifyDeleteComplete(onComplete, false)
        return
    }
    try {
        chatManager.deleteConversationFromServer(
            conversationId,
            type,
            deleteMessages,
            object : EMCallBack {
                override fun onSuccess() {
                    notifyDeleteComplete(onComplete, true)
                }

                override fun onError(code: Int, error: String?) {
                    LogUtils.e("deleteConversationFromServer", "id=$conversationId code=$code error=$error")
                    // The local fallback runs on the SDK callback thread, and only its result is
                    // posted to the main thread.
                    notifyDeleteComplete(onComplete, deleteLocalConversationFallback(conversationId, deleteMessages))
                }

                override fun onProgress(progress: Int, status: String?) {}
            },
        )
    } catch (e: Exception) {
        LogUtils.e(e)
        notifyDeleteComplete(onComplete, deleteLocalConversationFallback(conversationId, deleteMessages))
    }
}

/**
 * 处理多端置顶事件：60 置顶 / 61 取消置顶
 */
fun applyRemoteConversationPinEvent(event: Int, conversationId: String?, type: EMConversation.EMConversationType?) {
    if (conversationId.isNullOrBlank() || type == null) {
        return
    }
    // Any code other than 60 or 61 is ignored.
    val isPinned = when (event) {
        60 -> true
        61 -> false
        else -> return
    }
    try {
        // When no local conversation matches, the event has no effect.
        findLocalConversation(conversationId, type)?.let {
            applyConversationPinToExtField(it, isPinned)
        }
    } catch (e: Exception) {
        LogUtils.e(e)
    }
}

/**
 * Shares every guard of syncConversationsAndPinFromServer, including its once-per-launch rule and
 * its queueing.
 */
fun Any.syncMasterMessagesAfterImReconnect(onComplete: ((Boolean) -> Unit)? = null) {
    syncConversationsAndPinFromServer(onComplete)
}

/**
 * 拉服务端会话列表 + 置顶列表，对齐本地。
 * 未登录/未连接或同账号本次启动已同步时立即回调 false；同步进行中则排队，待同步完成后回调。
 */
fun Any.syncConversationsAndPinFromServer(onComplete: ((Boolean) -> Unit)? = null) {
    val client = EMClient.getInstance()
    if (client == null) {
        onComplete?.invoke(false)
        return
    }
    // Without a previous login and a live connection, the callback gets false synchronously and
    // nothing is queued.
    if (!client.isLoggedInBefore || !client.isConnected) {
        onComplete?.invoke(false)
        return
    }
    // A uid that has already synced answers false here, not true, and is not queued.
    if (hasSyncedConversationPinThisLaunch()) {
        onComplete?.invoke(false)
        return
    }
    // Only the claiming caller continues. Queued callers are answered when the running sync calls
    // finishConversationSync.
    if (!enqueueConversationSync(onComplete)) {
        return
    }
    // Success, server error and exception all pass through here, which resets the in-flight flag.
    // Only the success path records the uid, so a failed sync is retried on the next call.
    val markSynced = { success: Boolean ->
        finishConversationSync(onComplete, success)
    }
    try {
        client.chatManager()?.asyncFetchConversationsFromServer(object : EMValueCallBack<Map<String, EMConversation>> {
            override fun onSuccess(serverConversations: Map<String, EMConversation>?) {
                // Missing local conversations are created first so that pin alignment can find
                // them through findLocalConversation.
                ensureLocalConversationsFromServer(serverConversations)
                syncConversationPinWithLegacyMigration(serverConversations) {
                    markConversationPinSyncedThisLaunch()
                    markSynced(true)
                }
            }

            override fun onError(error: Int, errorMsg: String?) {
                LogUtils.e("syncConversationsAndPinFromServer", "$error $errorMsg")
                markSynced(false)
            }
        })
    } catch (e: Exception) {
        LogUtils.e(e)
        markSynced(false)
    }
}

/**
 * 读取消息扩展字段的字符串值（先按原键名，再按忽略大小写的键名），读不到返回空串。
 */
fun EMMessage?.readExtString(key: String): String {
    if (this == null || key.isEmpty()) {
        return ""
    }
    try {
        // A blank value from the direct attribute falls through to the ext map. There an exact key
        // wins, otherwise the first key matching while ignoring case; any value is turned into a
        // string and trimmed.
        val direct = getStringAttribute(key, null)
        if (!direct.isNullOrBlank()) {
            return direct.trim()
        }
    } catch (_: Exception) {
        // 继续从 ext 中兜底读取
    }
    return try {
        val map = ext() ?: return ""
        val value = map[key] ?: map.entries.firstOrNull { (k, _) -> k.equals(key, ignoreCase = true) }?.value
        value?.toString()?.trim().orEmpty()
    } catch (_: Exception) {
        ""
    }
}

/** 是否为当前用户发送的 messageSource=system 消息 */
fun EMMessage?.isSystemSourceMessageForSender(): Boolean {
    // Requires messageSource equal to "system" (ignoring case) and either a sender matching the
    // current user or the SEND direction.
    if (this == null) {
        return false
    }
    if (!readExtString("messageSource").equals("system", ignoreCase = true)) {
        return false
    }
    return isFromCurrentUser() || direct() == EMMessage.Direct.SEND
}

/** 会话展示用最后一条消息（删除末尾由当前用户发送的 system 来源消息） */
fun EMConversation?.visibleLastMessage(): EMMessage? {
    if (this == null) {
        return null
    }
    // Reading the last message deletes local messages: up to 30 trailing system-source messages
    // sent by the current user are removed. After 30 removals the current last message is returned
    // even if it is still one of them, and a failed removal returns null.
    repeat(30) {
        val last = lastMessage ?: return null
        if (!last.isSystemSourceMessageForSender()) {
            return last
        }
        try {
            removeMessage(last.msgId)
        } catch (e: Exception) {
            LogUtils.e("visibleLastMessage", e.message)
            return null
        }
    }
    return lastMessage
}

/** 从会话中清除当前用户发送的 system 来源消息 */
fun EMConversation?.purgeSystemSourceMessagesForCurrentSender() {
    if (this == null) {
        return
    }
    try {
        // Ids are collected before any removal, so the list being filtered is not changed
        // mid-scan; a failure on one message is ignored and the rest are still removed.
        allMessages
            .filter { it.isSystemSourceMessageForSender() }
            .map { it.msgId }
            .forEach { msgId ->
                try {
                    removeMessage(msgId)
                } catch (_: Exception) {
                    // ignore
                }
            }
    } catch (e: Exception) {
        LogUtils.e("purgeSystemSourceMessagesForCurrentSender", e.message)
    }
}

/** 若为当前用户发送的 system 来源消息，则从本地会话中删除 */
fun EMMessage?.removeSystemSourceMessageForSenderIfNeeded(): Boolean {
    // Returns true whenever the message qualifies and no exception occurs, including when no
    // conversation is found to remove it from.
    if (this == null || !isSystemSourceMessageForSender()) {
        return false
    }
    return try {
        val conversation = EMClient.getInstance()
            ?.chatManager()
            ?.getConversation(conversationId())
        conversation?.removeMessage(msgId)
        true
    } catch (e: Exception) {
        LogUtils.e("removeSystemSourceMessageForSenderIfNeeded", e.message)
        false
    }
}

/** 判断消息 from 是否为当前登录用户或本地缓存的 uid */
fun EMMessage?.isFromCurrentUser(): Boolean {
    if (this == null) {
        return false
    }
    // The trimmed sender is compared, ignoring case, with both the SDK's current user and the
    // cached uid. Empty values never match, so an empty sender is never treated as the current
    // user.
    val msgFrom = from?.trim().orEmpty()
    if (msgFrom.isEmpty()) {
        return false
    }
    val sdkCurrentUser = EMClient.getInstance()?.currentUser?.trim().orEmpty()
    val cachedUid = try {
        SPStaticUtils.getString("uid", "")?.trim().orEmpty()
    } catch (_: Exception) {
        ""
    }
    return (sdkCurrentUser.isNotEmpty() && msgFrom.equals(sdkCurrentUser, ignoreCase = true)) ||
        (cachedUid.isNotEmpty() && msgFrom.equals(cachedUid, ignoreCase = true))
}
