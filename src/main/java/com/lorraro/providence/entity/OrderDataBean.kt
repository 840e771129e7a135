/*
 * Plain holder of ten nullable fields, two integers and eight strings, with equals, hashCode and
 * copy supplied by the data class.
 */
package com.lorraro.providence.entity

data class OrderDataBean(
    var Amount: Int?,
    var Balance: String?,
    var CreateTime: String?,
    var DRID: String?,
    var Duration: String?,
    var FreeCode: String?,
    var PayType: String?,
    var Type: String?,
    var UID: String?,
    var UserPayStatus: Int?
)
