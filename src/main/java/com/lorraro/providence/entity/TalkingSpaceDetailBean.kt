/*
 * Holds the data for one talking-space post.
 */
package com.lorraro.providence.entity

/**
 * Callers must pass the first nine fields; ReplyNum and UID default to null, IsLike and IsSelf to
 * 0, and showAllReplyTitle to false.
 */
data class TalkingSpaceDetailBean(
    var Content: String?,
    var CreateTime: String?,
    var ID: String?,
    var IsShowBonus: Int?,
    var IsShowReply: Int?,
    var LikeNum: Int?,
    var NickName: String?,
    var PhotoURL: String?,
    var ViewNum: Int?,
    var ReplyNum: String? = null,
    var IsLike: Int = 0,
    var IsSelf: Int = 0,
    var UID: String? = null,
    var showAllReplyTitle: Boolean = false
)
