/*
 * Holds one referrer's profile, reward total and text, and recommendation content with its photo
 * list.
 */
package com.lorraro.providence.entity

class StoreMerchantReferrerBean {
    var Uid: String? = null
    var NickName: String? = null
    var PhotoUrl: String? = null
    var TotalReward: Float? = null
    var RewardText: String? = null
    var Content: String? = null
    var Photos: List<String>? = null
}
