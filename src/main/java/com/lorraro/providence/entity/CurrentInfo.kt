/*
 * Holds eight nullable, mutable string and int fields, with generated value equality and copy.
 */
package com.lorraro.providence.entity

data class CurrentInfo(
    var CellPhone: String?,
    var NickName: String?,
    var PhotoURL: String?,
    var Service: String?,
    var Status: Int?,
    var UID: String?,
    var UserRank: Int?,
    var Utype: Int?
)
