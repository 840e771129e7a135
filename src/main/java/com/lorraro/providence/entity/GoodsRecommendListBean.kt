/*
 * Holds one recommended goods entry, with image, link, name, price and order-count fields, all as
 * nullable strings.
 */
package com.lorraro.providence.entity

data class GoodsRecommendListBean(
    var big_thumb: String?,
    var goods_url: String?,
    var name: String?,
    var order_count: String?,
    var original_price: String?,
    var price: String?,
    var sid: String?,
    var thumb: String?,
    var url: String?
)
