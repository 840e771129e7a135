/*
 * Posts EventBus events that ask open screens to reload the order list, the coupon list or the
 * coupon chosen on the order confirmation page. Each helper checks the activity back stack first,
 * so no event is posted when the screen that would consume it is not open.
 */
package com.lorraro.providence.ext

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.CommonBusBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.EventCouponBean
import com.lorraro.providence.ui.activity.ConfirmOrderActivity
import com.lorraro.providence.ui.activity.OrderCouponActivity
import com.lorraro.providence.ui.activity.OrderListActivity
import com.lorraro.providence.ui.activity.UserCouponActivity
import org.greenrobot.eventbus.EventBus

/**
 * 刷新订单列表
 */
fun Any.refreshOrderList() {
    try {
        // Any exception from the stack check or the post is swallowed here, so the caller never
        // sees a failure.
        if (ActivityUtils.isActivityExistsInStack(OrderListActivity::class.java)){
            val busBean = CommonBusBean()
            busBean.type = "ORDER_LIST_REFRESH"
            EventBus.getDefault().post(busBean)
        }
    }catch (e:Exception){
    }
}

/**
 * 刷新优惠券列表
 */
fun Any.refreshCoupon() {
    if (ActivityUtils.isActivityExistsInStack(UserCouponActivity::class.java)){
        val busBean = CommonBusBean()
        busBean.type = "COUPON_LIST_REFRESH"
        EventBus.getDefault().post(busBean)
    }
}
/**
 * 刷新确认订单页面优惠券
 */
fun Any.refreshOrderCoupon(bean: ConfirmOrderBean.CouponBean?=null) {
    // Both the confirmation screen and the coupon picker must be open; the bean, possibly null, is
    // posted unchanged.
    if (ActivityUtils.isActivityExistsInStack(ConfirmOrderActivity::class.java) &&
            ActivityUtils.isActivityExistsInStack(OrderCouponActivity::class.java)){
        val eventBean = EventCouponBean()
        eventBean.bean = bean
        EventBus.getDefault().post(eventBean)
    }
}
