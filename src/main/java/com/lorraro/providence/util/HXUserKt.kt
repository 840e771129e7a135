/*
 * Stores small per-key values and cached contact profiles as HXUser rows, with every uid
 * lowercased using the default locale. Reads go through findHxUserFirstData, which opens the
 * configured realm or the default one and returns a detached copy. The flag helpers treat name ==
 * "1" as true. saveConversationUserInfo writes two rows per contact, and clearHxUserProfileCache
 * later removes profile rows while keeping flags, JSON rows and listed keys.
 */
@file:JvmName("HXUserKt")

package com.lorraro.providence.util

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.entity.UserInfoBean
import io.realm.Realm
import java.util.Locale

fun Any.findHxUserFirstData(uid: String? = null): HXUser? {
    if (uid.isNullOrEmpty()) return null
    return try {
        (RealmConfigStore.fetchConfiguration(HXUser::class.java)?.let { config -> realm(config) }
            ?: Realm.getDefaultInstance()).use { r ->
            val realmObject = r.where(HXUser::class.java)
                .equalTo("uid", uid.lowercase(Locale.getDefault()))
                .findFirst()
            if (realmObject != null && realmObject.isValid()) {
                // copyFromRealm detaches the object, so it stays usable after use closes the
                // realm.
                r.copyFromRealm(realmObject)
            } else {
                null
            }
        }
    } catch (e: Exception) {
        // Any exception while opening or querying the realm is reported as "not found".
        null
    }
}

fun Any.findClassVoiceStatusRead(cid: String? = null): Boolean {
    val user = findHxUserFirstData(cid)
    if (user != null) {
        return user.name == "1"
    }
    return false
}

fun Any.setClassVoiceStatusRead(cid: String? = null) {
    if (cid.isNullOrEmpty()) return
    save(HXUser().apply {
        uid = cid.lowercase(Locale.getDefault())
        name = "1"
    })
}

/**
 * Returns true only when the stored name equals newDoid; a missing row or an empty name gives
 * false.
 */
fun Any.isMasterClickConfirmInfo(oid: String? = null, newDoid: String): Boolean {
    val user = findHxUserFirstData(oid)
    if (user != null && !user.name.isNullOrEmpty()) {
        if (user.name == newDoid) {
            return true
        }
        saveMasterClickConfirmInfo(oid, "")
        return false
    }
    return false
}


fun Any.isStatusSave(key: String? = null): Boolean {
    if (key.isNullOrEmpty()) return false
    val user = findHxUserFirstData(key.lowercase(Locale.getDefault()))
    Log.e("打印数据22222222","isStatusSave: $user")
    if (user != null) {
        return user.name == "1"
    }
    return false
}

/**
 * Stores name under the lowercased key; with the default "1", a later isStatusSave(key) returns
 * true.
 */
fun Any.saveKeyTrue(key: String?, name: String = "1") {
    if (key.isNullOrEmpty()) return
    save(HXUser().apply {
        uid = key.lowercase(Locale.getDefault())
        this.name = name
    })
}

fun Any.saveMasterClickConfirmInfo(oid: String? = null, o: String? = null) {
    if (oid.isNullOrEmpty()) return
    if (o.isNullOrEmpty()) return
    save(HXUser().apply {
        uid = oid.lowercase(Locale.getDefault())
        name = o ?: ""
    })
}

fun saveConversationUserInfo(info: UserInfoBean?) {
    if (info == null) return
    val currentUID = info.UID ?: return
    val hxUid =currentUID.lowercase(Locale.getDefault()).takeIf { it.isNotEmpty() } ?: return
    save(HXUser().apply {
        // A non-empty remark name wins, so RemarkName "B" with NickName "A" stores "B".
        name = if (info.RemarkName.isNullOrEmpty()) info.NickName else info.RemarkName
        avatar =info.PhotoURL
        rank =info.Rank
        type =info.Utype
        remarkName =info.RemarkName
        uid =hxUid
    })
    // The second row, keyed "new" plus the uid, keeps the whole bean as JSON in avatar.
    save(HXUser().apply {
        avatar = GsonUtils.toJson(info)
        uid ="new$hxUid"
    })
}

fun clearHxUserProfileCache() {
    transaction(RealmConfigStore.fetchConfiguration(HXUser::class.java)?.let { config ->
        realm(config)
    } ?: Realm.getDefaultInstance()) {
        it.where(HXUser::class.java)
            .beginsWith("uid", "new")
            .findAll()
            .deleteAllFromRealm()
    }

    val preservedKeyExact = setOf(
        "fillorderinfobean",
        "systeminfobean".lowercase()
    )
    val preservedPrefixes = listOf("new", "masterenter", "userenter")

    // Loads detached copies of all rows so the filter can run after the realm closes; the filter
    // returns true for rows to delete.
    val staleUIDs = (RealmConfigStore.fetchConfiguration(HXUser::class.java)?.let { config ->
        realm(config)
    } ?: Realm.getDefaultInstance()).use { r ->
        r.copyFromRealm(r.where(HXUser::class.java).findAll())
    }.filter { user ->
        val uid = user.uid ?: return@filter false
        val lowerUid = uid.lowercase(Locale.getDefault())
        when {
            preservedPrefixes.any { lowerUid.startsWith(it) } -> false
            lowerUid.endsWith("_appointmentexpirationaction")-> false
            lowerUid in preservedKeyExact -> false
            lowerUid.startsWith("recordfirstchatuploadedcount_") -> false
            (user.name == "1" && user.avatar.isNullOrEmpty()) -> false
            // Rows with no rank, type or remark name are deleted only when avatar is non-JSON; for
            // example, "img.png" is deleted, while "{...}" or an empty avatar is kept. Rows that
            // carry any profile field fall through to else and are deleted.
            user.rank.isNullOrEmpty() &&
                    user.type.isNullOrEmpty() &&
                    user.remarkName.isNullOrEmpty() -> {
                val avatar = user.avatar
                !avatar.isNullOrEmpty() && !avatar.startsWith("{")
            }

            else -> true
        }
    }.map { it.getLowerCaseUid() }

    // Each stale uid is deleted in its own transaction.
    staleUIDs.forEach { lowerUid ->
        transaction(RealmConfigStore.fetchConfiguration(HXUser::class.java)?.let { config ->
            realm(config)
        } ?: Realm.getDefaultInstance()) {
            it.where(HXUser::class.java)
                .equalTo("uid", lowerUid)
                .findAll()
                .deleteAllFromRealm()
        }
    }
}
