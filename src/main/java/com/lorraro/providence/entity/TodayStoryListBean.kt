/*
 * Pairs a list of story summaries with a page count, both nullable.
 */
package com.lorraro.providence.entity

data class TodayStoryListBean(var list: List<TodayStoryBean>?, var pages: Int?)
