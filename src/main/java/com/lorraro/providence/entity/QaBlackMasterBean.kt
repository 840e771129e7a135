/*
 * Holds a uid, a name and an avatar as nullable strings.
 */
package com.lorraro.providence.entity

class QaBlackMasterBean {
    var uid: String? = null
    var name: String? = null
    var avatar: String? = null
}
