package com.lorraro.providence.ext

import com.blankj.utilcode.util.Utils
import com.hyphenate.chat.EMClient
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.queryAllAsync
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import io.realm.Realm

// The system-notice list keeps only this many of a user's newest notices.
private const val SYS_NOTICE_KEPT = 30

private fun imUnreadCount(): Int = try {
    EMClient.getInstance().chatManager().allConversations.values.sumOf { it.unreadMsgCount }
} catch (e: Exception) {
    0
}

/**
 * The unread total for the badge: unread IM messages plus the unread ones among this user's newest
 * system notices. block runs on the main thread.
 */
fun Any.getNotReadAllMsg(block: (Int) -> Unit) {
    queryAllAsync({ list ->
        val sysUnread = list.filter { it.userId == G_UID }
            .sortedWith(NotReadAllMsgComparator())
            .take(SYS_NOTICE_KEPT)
            .count { it.isRead != "1" }
        block(imUnreadCount() + sysUnread)
    }, SysNotificationEntity::class.java)
}

/** Marks every IM conversation and all of this user's system notices read, then runs block. */
fun Any.markAllUnreadMessagesAsRead(block: () -> Unit) {
    try {
        EMClient.getInstance().chatManager().allConversations.values.forEach { it.markAllMessagesAsRead() }
    } catch (e: Exception) {
    }
    queryAllAsync({ list ->
        val unread = list.filter { it.userId == G_UID && it.isRead != "1" }
        if (unread.isNotEmpty()) {
            unread.forEach { it.isRead = "1" }
            val r = RealmConfigStore.fetchConfiguration(SysNotificationEntity::class.java)?.realm()
                ?: Realm.getDefaultInstance()
            r.transaction(MarkAllUnreadSaveAllLambda(unread))
        }
        block()
    }, SysNotificationEntity::class.java)
}

/** Stops the shared voice player (voice messages, call tones) before another sound starts. */
fun Any.pauseOtherMp3() {
    EaseChatRowVoicePlayer.getInstance(Utils.getApp()).run {
        if (isPlaying) stop()
    }
}
