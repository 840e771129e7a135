/*
 * Holds one reward-layer entry as nullable fields, including the 超值任务 price, offer, image and jump
 * fields.
 */
package com.lorraro.providence.entity

data class UserRewardLayerBean(
    var Bonus: String?,
    var Button: String?,
    var Extra: List<ExtraBean?>?,
    var ID: String?,
    var IsClaim: Int?,
    var Position: Int?,
    var Status: Int?,
    var Subtitle: String?,
    var TID: String?,
    var Title: String?,
    var LayerStyle: Int?,
    var Url: String?,
    var Parameter: String?,
    var OriginalPrice: String?,//超值任务原价
    var SpecialOffer: String?,//超值任务特价优惠
    var TimeLimited: String?,//超值任务限时
    var Type: Int?,
    var ImageUrl: String?,//超值任务图片
    var JumpUrl: String?,//超值任务按钮跳转的地址
) {
    /**
     * Declared in the class body, so it starts at 0 and is left out of equals, hashCode, toString,
     * copy and the component functions.
     */
    var ad_number: Int = 0//广告所需数量
}
