/*
 * Builds the coupon list, one item per coupon. A coupon gets the special item view when use_muid
 * or use_dp_info is non-empty, and the plain view otherwise. Special items share selectIndex:
 * tapping the look-use control on a position toggles it, and the rebuild passes the new value to
 * every special item as currentIndex. The empty and no-more footers come from the overrides, and
 * lookTimeOut changes the empty text and removes the no-more footer. Tab index, lookTimeOut and
 * coupon-info setters only store values, so they show on the next rebuild.
 */
package com.lorraro.providence.epoxy.controller

import android.util.Log
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.epoxy.view.EmptyDataViewCoupon_
import com.lorraro.providence.epoxy.view.NoMoreViewCoupon_
import com.lorraro.providence.epoxy.view.mine.SpecialCouponItemView_
import com.lorraro.providence.epoxy.view.mine.UserCouponItemView_

class CouponListController : com.lorraro.providence.epoxy.controller.BaseListEpoxyController() {

    /**
     * -1 means no special item is selected.
     */
    var selectIndex = -1
    override fun buildViews() {
        list.forEachIndexed { index, couponBean ->
            if ((null != couponBean.use_muid && couponBean.use_muid?.isNotEmpty() == true) || (null != couponBean.use_dp_info && couponBean.use_dp_info?.isNotEmpty() == true)) {
                // Ids are list indexes, so an item's id changes when coupons are inserted ahead of
                // it.
                SpecialCouponItemView_()
                    .id(index)
                    .tabIndex(selectTabIndex)
                    .couponBean(couponBean)
                    .click {
                        // Passes the tapped value to the setOnItemClick callback with code 0.
                        block?.invoke(0, it)
                    }
                    .currentIndex(selectIndex)
                    .position(index)
                    .lookUseClickListener {
                        // Example: with selectIndex 2, tapping position 2 gives -1 and tapping
                        // position 3 gives 3.
                        selectIndex = if(it==selectIndex)
                            -1
                        else
                            it
                        requestModelBuild()
                    }
                    .addTo(this)
            } else
                UserCouponItemView_()
                    .id(index)
                    .tabIndex(selectTabIndex)
                    .couponBean(couponBean)
                    .addTo(this)
        }
    }

    private var block: ((Int, Any?) -> Unit)? = null
    private var blocks: ((Int, Any?) -> Unit)? = null

    fun setOnItemClick(block: ((Int, Any?) -> Unit)? = null) {
        this.block = block
    }

    fun setOnItemClicks(blocks: ((Int, Any?) -> Unit)? = null) {
        this.blocks = blocks
    }

    fun addData(list: MutableList<ConfirmOrderBean.CouponBean>? = null) {
        // A null or empty batch is ignored and triggers no rebuild.
        if (list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    private var list = mutableListOf<ConfirmOrderBean.CouponBean>()
    fun setData(list: MutableList<ConfirmOrderBean.CouponBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            // The caller's list object itself is kept, so later addData calls append to that same
            // list.
            this.list = list
            requestModelBuild()
        }
    }

    private var selectTabIndex = 0
    fun setSelectTabIndex(selectTabIndex: Int) {
        this.selectTabIndex = selectTabIndex
    }

    private var lookTimeOut = false
    override fun useEmptyCustomView(): Boolean {
        // With lookTimeOut the coupon info is left out and the expired-coupon text is shown.
        EmptyDataViewCoupon_()
            .id("emptyDataViewCoupon")
            .text(if (lookTimeOut) "暂无失效优惠券" else "暂无优惠券")
            .couponInfo(if (lookTimeOut) null else couponInfo)
            .tipClick(couponInfoClick)
            .addTo(this)
        return true
    }

    override fun useLoadMoreCustomView(): Boolean {
        // Expired-coupon lists get no no-more footer.
        if (lookTimeOut)
            return false
        NoMoreViewCoupon_()
            .id("noMoreViewCoupon")
            .block {
                Log.e("wwwwwwwwwwwwww", "initViews:44 ")
            }
            .blocks {
                Log.e("wwwwwwwwwwwwww", "initViews:44444 ")
            }.addTo(this)
        return true
    }

    fun setLookTimeOut(lookTimeOut: Boolean) {
        this.lookTimeOut = lookTimeOut
    }

    private var couponInfo: CouponListBean.CouponInfoBean? = null
    private var couponInfoClick: (() -> Unit)? = null
    fun setCouponInfo(couponInfo: CouponListBean.CouponInfoBean?, tipClick: (() -> Unit)? = null) {
        this.couponInfo = couponInfo
        couponInfoClick = tipClick
    }

    fun setStop() {
        // Empties the items without changing the empty-data flag set by setData.
        list.clear()
        requestModelBuild()
    }
}
