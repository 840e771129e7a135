package com.lorraro.providence.entity

/**
 * One filter of the order list ("date_range", "order_type", "grade") with its choices.
 */
class OrderFilterOptionGroup {
    var key: String? = null
    var options: List<OrderFilterOptionItem>? = null
}
