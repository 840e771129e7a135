/*
 * Gives each store and order screen row type a builder-style way to add itself to an Epoxy
 * ModelCollector. Every function follows the same path: it makes a new model instance, runs the
 * caller's block on it through the matching Builder interface, and only then passes it to the
 * collector's add. No state is shared between calls, so each call stands alone.
 */
package com.lorraro.providence.epoxy.view.store

import com.airbnb.epoxy.ModelCollector

/**
 * The block's receiver is the Builder interface, not the model class, so inside it only that
 * interface's members can be called. This compiles only because EmptyCartDataView_ is a subtype of
 * EmptyCartDataViewBuilder.
 */
fun ModelCollector.emptyCartDataView(modelInitializer: EmptyCartDataViewBuilder.() -> Unit) {
  // apply runs the block before add, so the collector receives a model that is already set up. If
  // the block throws, add is never reached and nothing is added.
  add(EmptyCartDataView_().apply { modelInitializer() })
}

/**
 * A new ItemViewBirthInfo_ is made on every call, so calling this twice hands two separate models
 * to the collector rather than updating one.
 */
fun ModelCollector.itemViewBirthInfo(modelInitializer: ItemViewBirthInfoBuilder.() -> Unit) {
  add(ItemViewBirthInfo_().apply { modelInitializer() })
}

fun ModelCollector.itemViewCart(modelInitializer: ItemViewCartBuilder.() -> Unit) {
  add(ItemViewCart_().apply { modelInitializer() })
}

fun ModelCollector.itemViewGoodsDetailTop1Layout(modelInitializer: ItemViewGoodsDetailTop1LayoutBuilder.() -> Unit) {
  add(ItemViewGoodsDetailTop1Layout_().apply { modelInitializer() })
}

fun ModelCollector.itemViewGoodsDetailTopLayout(modelInitializer: ItemViewGoodsDetailTopLayoutBuilder.() -> Unit) {
  add(ItemViewGoodsDetailTopLayout_().apply { modelInitializer() })
}

fun ModelCollector.itemViewGoodsEvaluate(modelInitializer: ItemViewGoodsEvaluateBuilder.() -> Unit) {
  add(ItemViewGoodsEvaluate_().apply { modelInitializer() })
}

fun ModelCollector.itemViewOpenLuckStore(modelInitializer: ItemViewOpenLuckStoreBuilder.() -> Unit) {
  add(ItemViewOpenLuckStore_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreAddGoods(modelInitializer: ItemViewStoreAddGoodsBuilder.() -> Unit) {
  add(ItemViewStoreAddGoods_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreAddress(modelInitializer: ItemViewStoreAddressBuilder.() -> Unit) {
  add(ItemViewStoreAddress_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreEnterMark(modelInitializer: ItemViewStoreEnterMarkBuilder.() -> Unit) {
  add(ItemViewStoreEnterMark_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreEnterOrderAddress(modelInitializer: ItemViewStoreEnterOrderAddressBuilder.() -> Unit) {
  add(ItemViewStoreEnterOrderAddress_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreEnterOrderCoupon(modelInitializer: ItemViewStoreEnterOrderCouponBuilder.() -> Unit) {
  add(ItemViewStoreEnterOrderCoupon_().apply { modelInitializer() })
}

/**
 * Each call passes its model to add as soon as its block finishes.
 */
fun ModelCollector.itemViewStoreEnterOrderGoods(modelInitializer: ItemViewStoreEnterOrderGoodsBuilder.() -> Unit) {
  add(ItemViewStoreEnterOrderGoods_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreEnterOrderInfo(modelInitializer: ItemViewStoreEnterOrderInfoBuilder.() -> Unit) {
  add(ItemViewStoreEnterOrderInfo_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreOrderDetailAddress(modelInitializer: ItemViewStoreOrderDetailAddressBuilder.() -> Unit) {
  add(ItemViewStoreOrderDetailAddress_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreOrderDetailCallAdmin(modelInitializer: ItemViewStoreOrderDetailCallAdminBuilder.() -> Unit) {
  add(ItemViewStoreOrderDetailCallAdmin_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreOrderDetailGoods(modelInitializer: ItemViewStoreOrderDetailGoodsBuilder.() -> Unit) {
  add(ItemViewStoreOrderDetailGoods_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreOrderDetailInfo(modelInitializer: ItemViewStoreOrderDetailInfoBuilder.() -> Unit) {
  add(ItemViewStoreOrderDetailInfo_().apply { modelInitializer() })
}

fun ModelCollector.itemViewStoreOrderDetailStatus(modelInitializer: ItemViewStoreOrderDetailStatusBuilder.() -> Unit) {
  // An empty block still adds the model, holding whatever values ItemViewStoreOrderDetailStatus_
  // starts with.
  add(ItemViewStoreOrderDetailStatus_().apply { modelInitializer() })
}
