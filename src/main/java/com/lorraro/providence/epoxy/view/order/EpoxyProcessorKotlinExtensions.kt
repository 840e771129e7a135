/*
 * These are DSL functions for ModelCollector. Each one creates the generated underscore model,
 * runs the caller's initializer on it to set its attributes, then adds it to the collector.
 */
package com.lorraro.providence.epoxy.view.order

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.adminGoodsOrderItemView(modelInitializer: AdminGoodsOrderItemViewBuilder.() -> Unit) {
  add(AdminGoodsOrderItemView_().apply(modelInitializer))
}


fun ModelCollector.adminOrderListItemView(modelInitializer: AdminOrderListItemViewBuilder.() -> Unit) {
  add(AdminOrderListItemView_().apply(modelInitializer))
}


/**
 * The initializer sets couponBean, sbMid and click.
 */
fun ModelCollector.couponItemView(modelInitializer: CouponItemViewBuilder.() -> Unit) {
  add(CouponItemView_().apply(modelInitializer))
}


fun ModelCollector.orderListItemView(modelInitializer: OrderListItemViewBuilder.() -> Unit) {
  add(OrderListItemView_().apply(modelInitializer))
}
