/*
 * Holds an ID, a blackUid, a photo URL and a nickname, all nullable strings.
 */
package com.lorraro.providence.entity

class BlockManagementBean {
    var ID: String? = null
    var blackUid: String? = null
    var photoURL: String? = null
    var nickName: String? = null
}
