/*
 * Data class for one message with its time, counts and author. Equals, hashCode and copy use all
 * seven fields. LikeNum is an Int while ViewNum is text.
 */
package com.lorraro.providence.entity

data class TalkingSpaceBean(
        /*
  内容
   */
        var Content: String?,
        /**
         * 留言时间
         */
        var CreateTime: String?,

        var ID: String?,
        /**
         * 点赞数量
         */
        var LikeNum: Int?,
        /**
         * 浏览数量
         */
        var ViewNum: String?,
        /**
         * 名字
         */
        var NickName: String?,
        /**
         * 头像
         */
        var PhotoURL: String?
)
