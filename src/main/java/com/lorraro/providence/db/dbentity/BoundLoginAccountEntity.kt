/*
 * Looks up a saved phone-login account by its cellphone primary key and returns a detached copy,
 * or null. The query runs in the Realm configured for this entity through RealmConfigStore when
 * there is one, otherwise in the default Realm, and that Realm is closed when the lookup ends.
 */
package com.lorraro.providence.db.dbentity

import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 根据cellPhone查询本地数据
 */
fun Any.boundLoginAccount(cellPhone: String): BoundLoginAccountEntity? {
    // An empty number returns null without opening any Realm.
    if (cellPhone.isEmpty()) {
        return null
    }
    return try {
        (RealmConfigStore.fetchConfiguration(BoundLoginAccountEntity::class.java)
            ?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            val result = realm.where(BoundLoginAccountEntity::class.java)
                ?.apply { equalTo("cellphone", cellPhone) }
                ?.findFirst()
            result?.takeIf {
                RealmObject.isValid(it)
            }?.let {
                // copyFromRealm returns an unmanaged copy, so the result stays readable after use
                // closes the Realm.
                realm.copyFromRealm(it)
            }
        }
    } catch (e: Exception) {
        // Any exception during the lookup gives null, the same result as no match.
        null
    }
}

/**
 * An account logged in with phone and password on this device, kept to switch between accounts.
 */
open class BoundLoginAccountEntity : RealmObject() {
    @PrimaryKey
    var cellphone: String? = null
    var password: String? = null
    var areacode: String? = null
    var photourl: String? = null
}
