/*
 * Gathers many nullable flags, status codes, a few strings and lists of master, menu, review and
 * banner beans into one holder.
 */
package com.lorraro.providence.entity

/**
 * As a data class, equals, hashCode and toString use all twenty-four properties, and only the last
 * two have defaults, so every other one must be passed to the constructor.
 */
data class EWHomeDataBean(
    var AlipayAuthorize: Int?,
    var DivineCard: List<DivineCard>?,
    var Faceverify: Boolean?,
    var NiuningCheckStatus: Int?,
    var ServiceWeCom: String?,
    var SignDayStatus: Boolean?,
    var StickDayStatus: Boolean?,
    var androidOpen: Int?,
    var androidReport: Int?,
    var bangdan: List<Bangdan>?,
    var master: List<EWMasterItemBean>?,
    var deleteReviewInfo: DeleteReviewInfo?,
    var freeEntrance: Int?,
    var huaweiData: Any?,
    var iosOpen: Int?,
    var isAnniversary: Int?,
    var isBirthday: Int?,
    var masterBonusList: List<Any>?,
    var notice: List<Any>?,
    var product: List<EWHomeMenuBean>?,
    var share: List<EWReviewItemBean>?,
    var special: List<EWBannerBean>?,
    var userDailyLuck: UserDailyLuck? = null,
    var SpecialOfferLayer: SpecialOfferLayerBean? = null
)
