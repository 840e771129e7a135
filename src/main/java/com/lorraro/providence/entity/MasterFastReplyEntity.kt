/*
 * Pairs reply items with serializable categories, each holding an ID and a name.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class MasterFastReplyEntity() {
    var list: List<CheckChatBean.ReplyBean>? = null
    var category: List<TableBean>? = null

    class TableBean():Serializable{
        var ID: String?=null
        var Name:String?=null
    }
}
