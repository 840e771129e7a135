/*
 * Adds ModelCollector DSL functions for the models in the mine package, using the same pattern as
 * the chat-history set. Each call builds a new generated model, applies the caller's lambda
 * through the model's builder type, and adds the result to the collector in call order.
 */
package com.lorraro.providence.epoxy.view.mine

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.decorationsGoodsOrderItemView(modelInitializer: DecorationsGoodsOrderItemViewBuilder.() -> Unit) {
  add(DecorationsGoodsOrderItemView_().apply(modelInitializer))
}

fun ModelCollector.fansItemView(modelInitializer: FansItemViewBuilder.() -> Unit) {
  add(FansItemView_().apply(modelInitializer))
}

fun ModelCollector.goodsCollectItemView(modelInitializer: GoodsCollectItemViewBuilder.() -> Unit) {
  add(GoodsCollectItemView_().apply(modelInitializer))
}

fun ModelCollector.logItemView(modelInitializer: LogItemViewBuilder.() -> Unit) {
  add(LogItemView_().apply(modelInitializer))
}

fun ModelCollector.logItemViewTitle(modelInitializer: LogItemViewTitleBuilder.() -> Unit) {
  add(LogItemViewTitle_().apply(modelInitializer))
}

fun ModelCollector.masterDecorationsGoodsOrderItemView(modelInitializer: MasterDecorationsGoodsOrderItemViewBuilder.() -> Unit) {
  add(MasterDecorationsGoodsOrderItemView_().apply(modelInitializer))
}

fun ModelCollector.onLineReminderItemView(modelInitializer: OnLineReminderItemViewBuilder.() -> Unit) {
  add(OnLineReminderItemView_().apply(modelInitializer))
}

fun ModelCollector.recommendGoodsItem(modelInitializer: RecommendGoodsItemBuilder.() -> Unit) {
  add(RecommendGoodsItem_().apply(modelInitializer))
}

fun ModelCollector.robOrderItem(modelInitializer: RobOrderItemBuilder.() -> Unit) {
  add(RobOrderItem_().apply(modelInitializer))
}

fun ModelCollector.specialCouponItemView(modelInitializer: SpecialCouponItemViewBuilder.() -> Unit) {
  add(SpecialCouponItemView_().apply(modelInitializer))
}

fun ModelCollector.taskItemView(modelInitializer: TaskItemViewBuilder.() -> Unit) {
  add(TaskItemView_().apply(modelInitializer))
}

fun ModelCollector.userCouponItemView(modelInitializer: UserCouponItemViewBuilder.() -> Unit) {
  add(UserCouponItemView_().apply(modelInitializer))
}
