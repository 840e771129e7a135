/*
 * Describes a user with a search result string, a message id and time, and a list of messages; the
 * outer class and its nested message class are both Serializable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class AdminOnlySearchBean : Serializable {
    var userId: String? = null
    var userName: String? = null
    var avatar: String? = null
    var ssText: String? = null
    var searchResultStr: String? = null
    var msgId: String? = null
    var msgTime: Long? = null
    var messages: ArrayList<AdminOnlySearchMsgBean>? = null

    class AdminOnlySearchMsgBean : Serializable {
        var msg: String? = null
        var msgId: String? = null
    }
}
