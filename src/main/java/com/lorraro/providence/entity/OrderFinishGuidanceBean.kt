/*
 * Plain data holder grouping a title, lists of buttons and products, and optional create-order
 * text and order id.
 */
package com.lorraro.providence.entity

/**
 * Every field is nullable and mutable, and the last two default to null when omitted.
 */
data class OrderFinishGuidanceBean(
    var Button: List<ButtonBean>?,
    var Product: List<ChatMasterDPListEntity>?,
    var Title: String?,
    var CreateOrderButtonText: String? = null,
    var Orderid: String? = null
)
