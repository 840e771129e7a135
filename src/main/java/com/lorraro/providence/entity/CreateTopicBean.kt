/*
 * Holds a created order's ID, balance, amount, TRID strings and its coupon list.
 */
package com.lorraro.providence.entity

class CreateTopicBean {

    var orderID: String? = null
    var Balance: String? = null
    var Amount: String? = null
    var TRID: List<String>? = null
    var CouponList: List<CouponItemBean>? = null

}
