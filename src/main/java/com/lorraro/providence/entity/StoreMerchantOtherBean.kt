/*
 * Holds a merchant's listing data: name, images, introduction, specialties, and view, collect and
 * review counts.
 */
package com.lorraro.providence.entity

class StoreMerchantOtherBean {
    var MID: String? = null
    var Name: String? = null
    var Thumb: String? = null
    var Photos: String? = null
    var Introduction: String? = null
    var Specialties: String? = null
    var SpecialtyNames: List<String>? = null
    var ViewCount: Int = 0
    var CollectCount: Int = 0
    var ReviewCount: Int = 0
    /**
     * Stays null when unset, unlike the counters, which default to 0.
     */
    var distance: Float? = null
}
