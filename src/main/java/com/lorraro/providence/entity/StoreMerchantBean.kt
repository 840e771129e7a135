/*
 * Holds one merchant list entry with counters, score and location. Latitude and Longitude may hold
 * any type, and the accessors below turn them into doubles through parseFlexibleDouble.
 */
package com.lorraro.providence.entity

class StoreMerchantBean {
    var MID: String? = null
    var Thumb: String? = null
    var Photos: String? = null
    var Name: String? = null
    var Category: Int = 0
    var SpecialtyNames: List<String>? = null
    var Specialties: String? = null
    /**
     * Typed Any so a number or text value can both be stored. latitude() returns null when it
     * cannot be read as a number.
     */
    var Latitude: Any? = null
    var Longitude: Any? = null
    var ReviewCount: Int = 0
    var ViewCount: Int = 0
    var CollectCount: Int = 0
    var PaidVisitCount: Int = 0
    var AvgScore: Float = 0f
    var District: String? = null
    var City: String? = null
    var Introduction: String? = null
    var distance: Float? = null

    fun latitude(): Double? = parseFlexibleDouble(Latitude)
    fun longitude(): Double? = parseFlexibleDouble(Longitude)
}
