/*
 * Holds one order's fields as nullable, mutable properties and turns the doname_rel code into a
 * display label.
 */
package com.lorraro.providence.entity

/**
 * Generated equals, hashCode, copy and toString cover only these constructor parameters, so
 * donameText never takes part. isNewCustomerOrder is the only parameter with a default (null), so
 * callers may omit it.
 */
data class OrderInfo(
    var Amount: String?,
    var Birth_Address: String?,
    var Birthday: String?,
    var CreateTime: String?,
    var DOID: String?,
    var DOName: String?,
    var DPID: Int?,
    var ExpireTime: String?,
    var ExpireTimeStr: String?,
    var IsChat: Int?,
    var IsConfirm: Int?,
    var IsOpen: Int?,
    var IsReviews: String?,
    var IsShare: String?,
    var MUID: String?,
    var MasterRead: Int?,
    var Now_Address: String?,
    var OrderSource: String?,
    var Sex: String?,
    var SexStr: String?,
    var Status: String?,
    var UID: String?,
    var VoiceDuration: Int?,
    var birth_type: Int?,
    var birthday_lunar: String?,
    var chatErrmsg: String?,
    var doname_rel: String?,
    var isChat: Int?,
    var isConfirmInfo: Int?,
    var isNewCustomerOrder: Int? = null
) {
    /**
     * Recomputed from doname_rel on every read. For example, "20" gives 伴侣, while null or any
     * unlisted code such as "15" gives an empty string.
     */
    var donameText: String
        get() = when (doname_rel) {
            "0" -> "未知"
            "10" -> "自己"
            "20" -> "伴侣"
            "30" -> "朋友"
            "40" -> "父母"
            "50" -> "其他"
            else -> ""
        }
        set(value) {
            // Derived from doname_rel; assigned values are ignored
        }
}
