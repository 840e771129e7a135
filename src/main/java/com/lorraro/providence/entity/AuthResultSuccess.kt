/*
 * Holds a nickname, user id, avatar and nextRedPacketId, all nullable strings.
 */
package com.lorraro.providence.entity

class AuthResultSuccess {
    var nick_name: String? = null
    var user_id: String? = null
    var avatar: String? = null
    var nextRedPacketId: String? = null
}
