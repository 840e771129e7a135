/*
 * Nine nullable fields with no defaults, so every one must be passed explicitly.
 */
package com.lorraro.providence.entity

data class ExtraBean(
    var ByName: String?,
    var FansNum: Int?,
    var Featured: String?,
    var MScore: String?,  // 评分
    var PhotoURL: String?,
    var Price: Int?,
    var Title: String?,
    var Torder: Int?,
    var UID: String?
) {
}
