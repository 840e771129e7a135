/*
 * Holds one recommendation record as a mutable data class, with equality and copy built from all
 * sixteen fields.
 */
package com.lorraro.providence.entity

/**
 * Every field is nullable, and only ApplauseRate and IsOnline have defaults, so the other fourteen
 * must be passed.
 */
data class RecommendMaster(
    var ByName: String?,
    var CoverUrl: String?,
    var FansNum: Int?,
    var Featured: String?,
    var MScore: String?,
    var MasterTag: List<String>?,
    var PhotoURL: String?,
    var Rank: Int?,
    var RankName: String?,
    var Resume: String?,
    var Title: String?,
    var Torder: Int?,
    var UID: String?,
    var regular_num: Int?,
    var ApplauseRate: String? = null,
    var IsOnline: Int? = 0
)
