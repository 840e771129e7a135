/*
 * Holds a user's UID, photo URL, nickname, phone and creation time as strings.
 */
package com.lorraro.providence.entity

class AdminSearchUserBean {
    var UID: String? = null
    var photoURL: String? = null
    var nickName: String? = null
    var cellPhone: String? = null
    var createTime: String? = null
}
