/*
 * Mutable holder in which number starts as an empty string, while type, gid and both attribute
 * lists start null.
 */
package com.lorraro.providence.entity

class SendGoodsAttrBean {
    var number: String = ""
    var type: String? = null
    var gid: String? = null
    var attrs: java.util.ArrayList<String>? = null
    var attrsMsg: java.util.ArrayList<String>? = null
}
