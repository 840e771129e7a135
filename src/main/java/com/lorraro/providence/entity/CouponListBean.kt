/*
 * Holds one page of coupons as ConfirmOrderBean.CouponBean entries, plus summary counts, a bottom
 * button and a page count that defaults to 0.
 */
package com.lorraro.providence.entity

class CouponListBean {
    var couponInfo: CouponInfoBean? = null
    var bottomButton: BottomButtonBean? = null
    var pages = 0
    var list: MutableList<ConfirmOrderBean.CouponBean>? = null

    class CouponInfoBean {
        var desc: String? = null
        /**
         * issued and remaining both start at 0.
         */
        var issued = 0
        var remaining = 0
    }

    class BottomButtonBean {
        var Title: String? = null
        var Url: String? = null
    }

}
