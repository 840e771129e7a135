/*
 * Holds a quick navigation entry's path, subtitle, title and URL, all nullable, compared by value.
 */
package com.lorraro.providence.entity

data class CommunityQuickNav(
    var Path: String?,
    var SubTitle: String?,
    var Title: String?,
    var Url: String?
)
