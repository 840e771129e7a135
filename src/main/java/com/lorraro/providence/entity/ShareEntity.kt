/*
 * Holds one shared post as a data class in which every property is a nullable var, so any field
 * can be absent and can be changed after the object is built.
 */
package com.lorraro.providence.entity

/**
 * Being a data class, equals, hashCode, toString and copy cover all 27 properties. SharePhoto is
 * typed Any?, so it accepts a value of any type.
 */
data class ShareEntity (
    //后台返回的数值是？？？时，有可能为null
    var AgreeNum: Int?,
    var BigImg: List<String>?,
    var ByName: String?,
    var CreateTime: String?,
    var DOID: String?,
    var DPID: Int?,
    var DPName: String?,
    var Featured: String?,
    var IsChoice: Int?,
    var MScore: String?,
    var MUID: String?,
    var MasterPhotoURL: String?,
    var MasterTag: String?,
    var MemberType: Int?,
    var NickName: String?,
    var PhotoURL: String?,
    var ShareContent: String?,
    var ShareImg: List<String>?,
    var ShareLike: Int?,
    var SharePhoto: Any?,
    var ShareShow: Int?,
    var Source: Int?,
    var Title: List<String>?,
    var Torder: Int?,
    var UID: String?,
    var order_num: Int?,
    var regular_num: Int?
)
