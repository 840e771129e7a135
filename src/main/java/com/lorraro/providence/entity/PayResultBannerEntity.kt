/*
 * Holds a payment's status and time strings, a banner list and an optional JuanZhuBean whose
 * fields are all nullable.
 */
package com.lorraro.providence.entity

class PayResultBannerEntity {
    var banner: ArrayList<SystemInfoBean.BannerBean>? = null
    var payment_status: String? = null
    var payment_time: String? = null

    var juanz_auto: JuanZhuBean? = null

    /**
     * As a data class, its equals, hashCode and toString cover all four fields.
     */
    data class JuanZhuBean(
        var JuanzAuto: Int?,
        var SubTitle: String?,
        var Tips: String?,
        var Title: String?
    )
}
