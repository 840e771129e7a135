/*
 * Realm-stored remark with one object per uid, because uid is the primary key; every other field
 * is a nullable string.
 */
package com.lorraro.providence.util

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 管理员对会话对象的备注，uid为userId+对方用户名（小写）
 * */
open class AdminRemarkRealm : RealmObject() {
    @PrimaryKey
    var uid: String? = null

    var toid: String? = null

    var name: String? = null

    var photourl: String? = null

    var content: String? = null

    var time: String? = null

    var extra: String? = null
}
