/*
 * Models one comment or reply in a talking-space thread, with nested replies held in children;
 * derived properties classify it by deletion flag, author type, ownership and depth, and two
 * methods decide whether the rank badge and reply count are displayed.
 */
package com.lorraro.providence.entity

import com.lorraro.providence.ext.G_UID

/**
 * 谈空间评论/回复项。
 *
 * IsDel 为删除标记，IsDel=1 表示已删除。
 */
data class TalkingSpaceReplyBean(
    var ID: String? = null,
    var ParentID: String? = null,
    var RootID: String? = null,
    var Depth: Int? = 0,
    var UID: String? = null,
    var Content: String? = null,
    var AudioUrl: String? = null,
    var LikeNum: Int? = 0,
    var CreateTime: String? = null,
    var NickName: String? = null,
    var PhotoURL: String? = null,
    var Utype: Int? = null,
    var Rank: String? = "0",
    var RankName: String? = null,
    var ReplyTieTotal: String? = null,
    var ReplyNickName: String? = null,
    var children: List<TalkingSpaceReplyBean>? = null,
    var voice2textStr: String? = null,
    var IsDel: Int? = 0
) {
    val isDeleted: Boolean
        /** 是否为已删除评论，IsDel=1 时生效 */
        get() = IsDel == 1

    val isMaster: Boolean
        /** 是否为达人评论，Utype=2 */
        get() = Utype == 2

    val isUser: Boolean
        /** 是否为普通用户评论，Utype=1 */
        get() = Utype == 1

    /**
     * Matches against the global G_UID ignoring case, so an empty UID is never treated as the
     * current user's.
     */
    val isSelf: Boolean
        /** 是否为当前登录用户自己的评论 */
        get() = !UID.isNullOrEmpty() && UID.equals(G_UID, ignoreCase = true)

    /**
     * A null Depth also counts as top level, and so does Depth=2 with an empty ParentID.
     */
    val isTopLevel: Boolean
        /** Depth=0 或 ParentID 为空时，按顶级评论处理 */
        get() = (Depth == null || Depth == 0) || ParentID.isNullOrEmpty()

    /** 非顶级评论且 ReplyNickName 不为空时，视为有回复对象 */
    fun hasReplyTo(): Boolean = !isTopLevel && !ReplyNickName.isNullOrEmpty()

    /**
     * Only Utype=1 hides the badge, so a null or other Utype still passes; Rank " 3 " trims to "3"
     * and shows, while null, blank or "0" hides.
     */
    fun showRankBadge(): Boolean {
        if (isUser) return false
        if (RankName.isNullOrEmpty()) return false
        val rank = Rank?.trim()?.toString().orEmpty()
        return rank.isNotEmpty() && rank != "0"
    }

    /**
     * Unlike the rank badge, this needs no name field: ReplyTieTotal "12" shows, while null, blank
     * or "0" hides.
     */
    fun showReplyTieTotal(): Boolean {
        if (isUser) return false
        val total = ReplyTieTotal?.trim()?.toString().orEmpty()
        return total.isNotEmpty() && total != "0"
    }
}
