/*
 * Wraps a non-null list of review items with two required integers, count and pages.
 */
package com.lorraro.providence.entity

data class ReviewListBean(
    val count: Int,
    val pages: Int,
    val list: List<ReviewItemBean>
)
