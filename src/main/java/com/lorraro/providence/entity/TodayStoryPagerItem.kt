/*
 * Serializable pager entry holding a story id and a video flag that defaults to 0.
 */
package com.lorraro.providence.entity

import java.io.Serializable

data class TodayStoryPagerItem(val id: String, val isVideo: Int = 0) : Serializable
