/*
 * Wraps one ConfirmOrderBean.CouponBean, null until set.
 */
package com.lorraro.providence.entity

class EventCouponBean {
    var bean: ConfirmOrderBean.CouponBean? = null
}
