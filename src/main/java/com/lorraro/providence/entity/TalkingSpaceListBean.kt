/*
 * Holds a nullable list of talking-space entries and a page count that defaults to 0.
 */
package com.lorraro.providence.entity

data class TalkingSpaceListBean(
    var list: MutableList<TalkingSpaceBean>?,
    var pages : Int=0
)
