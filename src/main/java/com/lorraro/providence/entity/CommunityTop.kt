/*
 * Holds a content item's text, ID, numeric type and view count, compared by value across all four
 * fields.
 */
package com.lorraro.providence.entity

data class CommunityTop(
    var Content: String?,
    var ID: String?,
    var Type: Int?,
    var ViewNum: Int?
)
