/*
 * Holds one story's detail record. Its mutable properties are named like the payload fields and
 * cover text, image, counters, master data, like and collect flags, and video and share settings.
 */
package com.lorraro.providence.entity

/**
 * A constructor call may leave out only the properties that have defaults; every other property
 * must be passed, even as null.
 */
data class TodayStoryDetailEntity(
    var Content: String?,
    var CreateTime: String?,
    var ID: String?,
    var Image: String?,
    var LikeNum: Int?,
    var CollectNum: Int? = 0,
    var ShareNum: Int? = 0,
    var MUID: String?,
    var Status: Int?,
    var TakenFrom: String?,
    var Title: String?,
    var TuiDate: String?,
    var TuiMaster: List<TuiMaster>?,
    var TuiMasterNum: Int?,
    var ViewNum: Int?,
    var masterInfo: MasterInfo?,

    var IsLike: Int = 0,             //是否喜欢  0不喜欢  1喜欢
    var IsCollect: Int = 0,           //是否收藏
    var StrategyWaitTime: String? = null,
    var IsVideo: Int? = 0,
    var VideoUrl: String? = null,
    var ShareTitle: String? = null,
    var ShareDesc: String? = null,
    var ShareURL: String? = null,

    var ShareImage: String? = null

)
