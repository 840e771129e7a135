/*
 * Holds one order's confirmation figures as nullable strings, plus a CouponItemBean coupon list;
 * unlike ConfirmOrderBean, this class is not Serializable.
 */
package com.lorraro.providence.entity

class ConfirmMasterOrderBean {
    var DPName: String? = null
    var ByName: String? = null
    var CreateTime: String? = null
    var Amount: String? = null
    var MUID: String? = null
    var OrderAmount: String? = null
    var PhotoURL: String? = null
    var orderID: String? = null
    var PlanAmount: String? = null  // 确定支付需要支付的金额
    var Balance: String? = null
    var DOID: String? = null
    var ReductionAmount: String? = null // 订单优惠金额
    var CouponList: List<CouponItemBean>? = null
}
