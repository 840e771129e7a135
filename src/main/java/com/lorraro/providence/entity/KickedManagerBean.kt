package com.lorraro.providence.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A kick-out from a live room, stored so the room stays closed to that user for three days.
 */
open class KickedManagerBean : RealmObject() {
    @PrimaryKey
    var uidroomid: String = ""
    var uid: String? = null
    var type: String? = null
    var timestamp: String? = null
    var extraObj: String? = null
}
