/*
 * Describes a reply with nested sub-replies; the ids default to empty strings and IsLike defaults
 * to "0".
 */
package com.lorraro.providence.entity

class MasterSayReplyBean {
    var RID: String = ""
    var UID: String = ""
    var NickName: String? = null
    var PhotoURL: String? = null
    var Content: String? = null
    var CreateTime: String? = null
    var PraiseNum: String? = null
    var IsLike: String = "0"
    var Data: ArrayList<DataBean>? = null

    /**
     * True only for the exact string "1"; the default "0" or any other text gives false.
     */
    fun isLike(): Boolean = IsLike == "1"

    class DataBean {
        var RID: String = ""
        var UID: String = ""
        var NickName: String? = null
        var Content: String? = null
    }
}
