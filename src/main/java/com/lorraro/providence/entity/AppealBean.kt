/*
 * A data class whose constructor fields are all nullable, giving value equality and copy across
 * them.
 */
package com.lorraro.providence.entity

data class AppealBean(
    var CreateTime: String?,
    var DOID: String?,
    var ID: String?,
    var MUID: String?,
    var Remark: String?,
    var Status: Int?,
    var UID: String?,
    var UpdateTime: String?
)
