/*
 * Keeps a per-user, per-room kick record so that a kicked user stays out of that room for
 * MyConstants.TIME3DAY milliseconds. saveUserKickedLog stores the record under the key G_UID +
 * roomId. currentUserCanGoLiveRoom looks that key up and decides whether entry is allowed.
 * roomBanEndTime takes that result and shows the end of the ban.
 */
@file:JvmName("KickedManagerBeanKt")

package com.lorraro.providence.entity

import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.G_UID
import io.realm.Realm
import io.realm.RealmObject

/**
 * 用户被踢记录存储，主要用于用户刚被踢出3天内禁止访问
 * @param roomId           房间号
 * @param extraObj         附加信息
 * */
fun Any.saveUserKickedLog(roomId: String?, extraObj: String? = null) {
    // A null room id saves nothing.
    if (roomId == null) return
    val g_uid = G_UID
    KickedManagerBean().apply {
        timestamp = System.currentTimeMillis().toString()
        uid = g_uid
        type = "1" // 被踢出
        // This concatenation has no separator and must stay identical to the lookup key in
        // currentUserCanGoLiveRoom.
        uidroomid = g_uid + roomId
        this.extraObj = extraObj
    }.save()
}

fun LiveRoomRealmResult.roomBanEndTime(): String {
    // A missing or unparsable timestamp counts as 0, so the end time becomes TIME3DAY past the
    // epoch.
    val timestamp: Long = bean?.timestamp?.toLongOrNull() ?: 0L
    val endTime: Long = timestamp + MyConstants.TIME3DAY
    val endAlertStr = "您已被该直播间封禁\n请在${TimeUtils.millis2String(endTime)}重新进入"
    ActivityUtils.getTopActivity()?.let { activity ->
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        activity.runOnUiThread {
            CommonDialog.instance.run {
                showInActivity(activity)
                title(endAlertStr)
                cancleGone()
                enterText("知道了")
            }
        }
    } ?: return ""
    return endAlertStr
}
/**
 * 是否被踢3天内不可进入直播间
 * */
fun Any.currentUserCanGoLiveRoom(roomId: String?): LiveRoomRealmResult {
    val kickedManagerBean: KickedManagerBean? = try {
        val realm = RealmConfigStore.fetchConfiguration(KickedManagerBean::class.java)?.realm()
            ?: Realm.getDefaultInstance()
        realm.use {
            val first = it.where(KickedManagerBean::class.java)
                .equalTo("uidroomid", G_UID + roomId)
                .findFirst()
            // Copying detaches the object, so it stays usable after use closes the realm.
            if (first != null && RealmObject.isValid(first)) it.copyFromRealm(first) else null
        }
    } catch (e: Exception) {
        // Any read error counts as no record, so entry is allowed.
        null
    }
    val liveRoomRealmResult = LiveRoomRealmResult()
    kickedManagerBean?.let {
        liveRoomRealmResult.bean = it
        val timestamp: Long = it.timestamp?.toLongOrNull() ?: 0L
        // The check is strict: at exactly TIME3DAY milliseconds after the kick, the user is still
        // blocked.
        if (System.currentTimeMillis() - timestamp > MyConstants.TIME3DAY) {
            // 超过3天，放行
            liveRoomRealmResult.canGo = true
        } else {
            // 3天内，不放行
            liveRoomRealmResult.canGo = false
        }
    } ?: kotlin.run {
        // 无需管控
        liveRoomRealmResult.canGo = true
    }
    return liveRoomRealmResult
}
