/*
 * Takes a coupon's title, amount, limit amount and text as non-null strings.
 */
package com.lorraro.providence.entity

class CouponReceiveBean(
    var title: String,
    var amount: String,
    var limitAmount: String,
    var couponStr: String
)
