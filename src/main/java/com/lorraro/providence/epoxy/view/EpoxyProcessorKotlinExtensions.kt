/*
 * Gives each Epoxy model a Kotlin builder-style call for use inside a model-building block. Each
 * function creates the model, runs the caller's lambda on it to set its id and attributes, then
 * adds it to the collector. Being inline, the lambda is expanded at the call site rather than
 * allocated as an object.
 */
package com.lorraro.providence.epoxy.view

import com.airbnb.epoxy.ModelCollector

/**
 * The initializer runs before add, so the model is fully configured by the time the collector
 * receives it.
 */
inline fun ModelCollector.emptyDataView(modelInitializer: EmptyDataViewBuilder.() -> Unit): Unit{
val model = EmptyDataView_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.emptyDataViewCanChangeHeight(modelInitializer: EmptyDataViewCanChangeHeightBuilder.() -> Unit): Unit{
val model = EmptyDataViewCanChangeHeight_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.emptyDataViewCoupon(modelInitializer: EmptyDataViewCouponBuilder.() -> Unit): Unit{
val model = EmptyDataViewCoupon_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.homeBottomView(modelInitializer: HomeBottomViewBuilder.() -> Unit): Unit{
val model = HomeBottomView_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.lookAllItemView(modelInitializer: LookAllItemViewBuilder.() -> Unit): Unit{
val model = LookAllItemView_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.noMoreView(modelInitializer: NoMoreViewBuilder.() -> Unit): Unit{
val model = NoMoreView_()
modelInitializer(model)
add(model)
}
inline fun ModelCollector.noMoreViewCoupon(modelInitializer: NoMoreViewCouponBuilder.() -> Unit): Unit{
val model = NoMoreViewCoupon_()
modelInitializer(model)
add(model)
}
