/*
 * Holds fourteen nullable, mutable fields with no defaults, so every one must be passed, even as
 * null.
 */
package com.lorraro.providence.entity

data class Data(
    var BID: String?,
    var Blacklist: String?,
    var Content: String?,
    var CreateTime: String?,
    var Credit: Int?,
    var DPID: Int?,
    var DTID: Int?,
    var Industry: String?,
    var NickName: String?,
    var PhotoURL: String?,
    var ReadCount: Int?,
    var ReplyNum: Int?,
    var Status: Int?,
    var UID: String?
)
