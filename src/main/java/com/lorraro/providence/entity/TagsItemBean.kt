/*
 * Holds one tag's name together with TID and QID, each nullable text.
 */
package com.lorraro.providence.entity

class TagsItemBean {
    //标签名
    var Name: String? = null
    var TID:String?=null
    var QID:String?=null
}
