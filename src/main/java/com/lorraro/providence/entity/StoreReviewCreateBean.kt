/*
 * Holds an id, an optional distance, a status and a rank for a review.
 */
package com.lorraro.providence.entity

class StoreReviewCreateBean {
    var ID: String? = null
    var Distance: Float? = null
    var Status: Int = 0
    var Rank: Int = 0
}
