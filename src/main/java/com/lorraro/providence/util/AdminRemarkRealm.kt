/*
 * Looks up the admin remark stored for a uid, matching on the uid lowercased with the default
 * locale, and returns a detached copy. It yields null for an empty uid, no match, an invalid
 * object or any exception.
 */
package com.lorraro.providence.util

import android.annotation.SuppressLint
import android.text.TextUtils
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import io.realm.Realm
import io.realm.RealmObject
import java.util.Locale

@SuppressLint("CheckResult")
fun Any.adminOnlyFindRemark(uid: String? = null): AdminRemarkRealm? = if (!TextUtils.isEmpty(uid)) {
    try {
        (RealmConfigStore.fetchConfiguration(AdminRemarkRealm::class.java)?.realm() ?: Realm.getDefaultInstance()
    )?.use { realm ->
        realm.where(AdminRemarkRealm::class.java)?.apply {
            equalTo("uid", uid?.lowercase(Locale.getDefault()))
        }?.findFirst()?.takeIf {
            RealmObject.isValid(it)
        }?.let {
            // Copied out so the result stays usable after use closes the realm.
            realm.copyFromRealm(it)
        }
    }
} catch (e: Exception) {
    null
}
} else {
    null
}
