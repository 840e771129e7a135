/*
 * Holds a list of ListBean items together with a page count.
 */
package com.lorraro.providence.entity

data class WelfareRecordBean(
    val list: List<ListBean>,
    val pages: Int
)
