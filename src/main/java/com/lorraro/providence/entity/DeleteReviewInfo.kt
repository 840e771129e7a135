/*
 * Pairs a nullable Int and a nullable String under data-class value equality.
 */
package com.lorraro.providence.entity

data class DeleteReviewInfo(
    var price: Int?,
    var title: String?
)
