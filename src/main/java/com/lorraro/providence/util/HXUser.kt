/*
 * Realm record keyed by uid; its string fields hold contact profile data or, under other keys,
 * flags and JSON.
 */
package com.lorraro.providence.util

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable
import java.util.Locale

open class HXUser: RealmObject() , Serializable {
    @PrimaryKey
    var uid: String? = null

    var name: String? = null

    var avatar: String? = null

    var rank: String? = null

    var type: String? = null

    var remarkName: String? = null

    /**
     * A null uid yields an empty string.
     */
    fun getLowerCaseUid(): String {
        return uid?.lowercase(Locale.getDefault()) ?: ""
    }
}
