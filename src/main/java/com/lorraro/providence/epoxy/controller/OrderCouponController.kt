/*
 * Shows an order's coupons and tracks the chosen one through its sbmid. A click stores that sbmid
 * and the bean, notifies the listener set through onItemClick, and rebuilds so every row receives
 * the new sbMid for comparison.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.epoxy.view.order.CouponItemView_

class OrderCouponController : AsyncEpoxyController() {

    var bean: ConfirmOrderBean.CouponBean? = null

    private var block: ((ConfirmOrderBean.CouponBean) -> Unit)? = null

    var list: ArrayList<ConfirmOrderBean.CouponBean>? = null

    var sbMid = ""

    override fun buildModels() {

        list?.onEachIndexed { index, couponBean ->

            if (couponBean == null) return@onEachIndexed

            // Model IDs are list positions; a null entry is skipped but still uses up its index.
            CouponItemView_()
                .id(index)
                .couponBean(couponBean)
                .click {
                    // A coupon without an sbmid sets the selection to an empty string.
                    sbMid = it.sbmid ?: ""
                    bean = it
                    block?.invoke(it)
                    requestModelBuild()
                }
                .sbMid(sbMid)
                .addTo(this)
        }
    }

    fun setData(list: ArrayList<ConfirmOrderBean.CouponBean>?, id: String) {
        this.list = list
        this.sbMid = id
        requestModelBuild()
    }

    fun onItemClick(block: (ConfirmOrderBean.CouponBean) -> Unit) {
        this.block = block
    }
}
