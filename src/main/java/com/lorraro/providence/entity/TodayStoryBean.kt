/*
 * Holds one story record as mutable nullable properties; IsVideo and VideoUrl default to 0 and
 * null, so callers may leave them out.
 */
package com.lorraro.providence.entity

data class TodayStoryBean(
        var CreateTime: String?,
        var ID: String?,
        var Image: String?,
        var LikeNum: Int?,
        var MUID: String?,
        var Title: String?,
        var TuiDate: String?,
        var TuiMaster: List<TuiMasterBean>?,
        var TuiMasterNum: Int?,
        var ViewNum: Int?,
        var IsVideo:Int?=0,
        var VideoUrl:String?=null
)
