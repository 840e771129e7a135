package com.lorraro.providence.entity

class StoreMerchantDetailBean {
    var MID: String? = null
    var Name: String? = null
    var Photos: Any? = null
    var Introduction: String? = null
    var Province: String? = null
    var City: String? = null
    var District: String? = null
    var Latitude: Any? = null
    var Longitude: Any? = null
    var Address: String? = null
    var Phone: String? = null
    var Specialties: String? = null
    var SpecialtyNames: List<String>? = null
    var Price: String? = null
    var Category: Int = 0
    var Positions: Any? = null
    var Status: Int = 0
    var IsVerified: Int = 0
    var RecommenderUID: String? = null
    /**
     * A String here, unlike the Float in StoreMerchantBean; read it through avgScore().
     */
    var AvgScore: String? = null
    var ReviewCount: Int = 0
    var ViewCount: Int = 0
    var PaidVisitCount: Int = 0
    var CollectCount: Int = 0
    var IsPaid: Int = 0
    var IsCollected: Int = 0
    var IsReviewed: Int = 0
    var ViewPrice: String? = null
    var ViewDiscount: String? = null
    var ViewPayPrice: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var IntroPhotos: Any? = null
    var Honors: Any? = null
    var ShareTitle: String? = null
    var ShareDesc: String? = null
    var ShareURL: String? = null
    var OtherMerchant: StoreMerchantOtherBean? = null
    var Referrer: StoreMerchantReferrerBean? = null
    var ReviewReward: StoreReviewRewardInfoBean? = null
    var AuditRemark: String? = null
    var AuditTime: String? = null

    /**
     * Each flag is true only for exactly 1; 0, 2, -1 or any other value reads as false.
     */
    fun isPaid(): Boolean = IsPaid == 1
    fun isCollected(): Boolean = IsCollected == 1
    fun isReviewed(): Boolean = IsReviewed == 1
    fun isVerified(): Boolean = IsVerified == 1
    /**
     * Null or unparsable text gives 0f, so "12.50" yields 12.5 while "abc" and a missing price
     * both yield 0.
     */
    fun viewPrice(): Float = ViewPrice?.toFloatOrNull() ?: 0f
    fun viewDiscount(): Float = ViewDiscount?.toFloatOrNull() ?: 0f
    fun viewPayPrice(): Float = ViewPayPrice?.toFloatOrNull() ?: 0f
    fun avgScore(): Float = AvgScore?.toFloatOrNull() ?: 0f
    /**
     * These four fields are Any because their payload shape can vary; always read them through
     * these helpers, which return a non-null list.
     */
    fun photoUrls(): List<String> = parseFlexibleStringList(Photos)
    fun introPhotoUrls(): List<String> = parseFlexibleStringList(IntroPhotos)
    fun positionList(): List<String> = parseFlexibleStringList(Positions)
    fun honorList(): List<String> = parseFlexibleStringList(Honors)
    fun latitude(): Double? = parseFlexibleDouble(Latitude)
    fun longitude(): Double? = parseFlexibleDouble(Longitude)
}
