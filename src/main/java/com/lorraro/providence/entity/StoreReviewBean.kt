/*
 * Holds one review's text, cashback, tags, rank, score, author profile, location and distance
 * texts, and photos as a list.
 */
package com.lorraro.providence.entity

class StoreReviewBean {
    var RVID: String? = null
    var MID: String? = null
    var UID: String? = null
    var Content: String? = null
    var CashbackStatus: Int = 0
    var CashbackAmount: String? = null
    var Tags: List<Int>? = null
    var TagsName: List<String>? = null
    var ReviewRank: Int = 0
    /**
     * Starts at 5, while the other Int fields start at 0.
     */
    var Score: Int = 5
    var Status: Int = 0
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var Photos: List<String>? = null
    var Avatar: String? = null
    var Nickname: String? = null
    var Location: String? = null
    /**
     * Latitude and longitude are kept as strings, not numbers.
     */
    var LocationLat: String? = null
    var LocationLng: String? = null
    var DistanceText: String? = null
    var DistanceExplainText: String? = null
    var RewardInfo: String? = null
    var AuditTime: String? = null
}
