/*
 * Mutable holder of order and payment values, each nullable and null until set.
 */
package com.lorraro.providence.entity

class PaymentContextBean {
    /**
     * The element type is the coupon class nested inside ConfirmOrderBean.
     */
    var coupon_list: List<ConfirmOrderBean.CouponBean>? = null
    var order_amount: String? = null
    var order_data: OrderDataBean? = null
    var order_no: String? = null
    var payment_amount: String? = null
    var payment_method: List<PaymentMethod>? = null
    var plan_amount: String? = null
    var zunx_amount: String? = null
}
