/*
 * Holds one page of chat history with a page count, a token string and two info objects; InfoBean
 * reuses OnLineVideoBean.DirectoryBean for its directory.
 */
package com.lorraro.providence.entity

class ChatListHistoryBean {
    var baiduaiToken: String? = null
    var pages: Int = 0
    var list: ArrayList<ChatHistoryBean>? = null
    var oinfo: OinfoBean? = null
    var info: InfoBean? = null

    class OinfoBean {
        var MUID: String? = null
    }

    class InfoBean {
        var CID: String? = null
        var subject: String? = null
        var title: String? = null
        var payStatus: String? = null
        var directory: ArrayList<OnLineVideoBean.DirectoryBean>? = null
    }
}
