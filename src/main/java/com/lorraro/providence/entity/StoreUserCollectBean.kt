/*
 * Holds a collected merchant's summary, where AvgScore stays a string while review and collect
 * counts are integers.
 */
package com.lorraro.providence.entity

class StoreUserCollectBean {
    var MID: String? = null
    var Name: String? = null
    var Introduction: String? = null
    var Category: Int = 0
    var City: String? = null
    var Photos: String? = null
    var AvgScore: String? = null
    var ReviewCount: Int = 0
    var CollectCount: Int = 0
    var CreateTime: String? = null
}
