/*
 * Realm model for a system notification, keyed by sysId, holding title, content, extra text, read
 * flag, creation time and user id.
 */
package com.lorraro.providence.db.dbentity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 系统消息的bean
 */
open class SysNotificationEntity : RealmObject() {
    @PrimaryKey
    var sysId: String = ""
    var title: String? = null
    var content: String? = null
    var extraStr: String? = null
    var isRead: String? = null
    var createTime: Long = 0
    var userId: String? = null

    /**
     * equals gives false for any argument, even this same instance, and hashCode stays the one
     * from RealmObject.
     */
    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = super.hashCode()
}
