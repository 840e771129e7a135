package com.lorraro.providence.entity

/**
 * 谈空间评论列表响应。
 */
data class TalkingSpaceReplyListBean(
    var list: List<TalkingSpaceReplyBean>?,
    var pages: Int?,
    var baiduaiToken: String?
)
