/*
 * Declares fluent setters that configure an ItemViewStoreAddGoods_ Epoxy model before it is added
 * to a controller. Every method returns the builder, so one chained expression sets the id, the
 * goods bean, two boolean index flags, an Integer callback, the bind and visibility listeners, the
 * layout and the span size.
 */
package com.lorraro.providence.epoxy.view.store;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.StoreGoodsDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for the generated ItemViewStoreAddGoods_ model.
 */
public interface ItemViewStoreAddGoodsBuilder {
  ItemViewStoreAddGoodsBuilder id(long id);

  /**
   * Epoxy hashes the two longs into one model id. That id must stay stable and unique among the
   * controller's models so that diffing matches rows correctly.
   */
  ItemViewStoreAddGoodsBuilder id(long id1, long id2);

  ItemViewStoreAddGoodsBuilder id(CharSequence key);

  ItemViewStoreAddGoodsBuilder id(CharSequence key1, long id1);

  /**
   * All keys are combined into a single hashed id, so identical key sequences give identical ids.
   */
  ItemViewStoreAddGoodsBuilder id(CharSequence key, CharSequence... otherKeys);

  ItemViewStoreAddGoodsBuilder id(Number... ids);

  ItemViewStoreAddGoodsBuilder lastIndex(boolean lastIndex);

  ItemViewStoreAddGoodsBuilder startIndex(boolean startIndex);

  ItemViewStoreAddGoodsBuilder bean(StoreGoodsDetailBean.GoodsBean bean);

  ItemViewStoreAddGoodsBuilder block(Function1<? super Integer, Unit> block);

  ItemViewStoreAddGoodsBuilder onBind(
      OnModelBoundListener<ItemViewStoreAddGoods_, ItemViewStoreAddGoods.Holder> listener);

  ItemViewStoreAddGoodsBuilder onUnbind(
      OnModelUnboundListener<ItemViewStoreAddGoods_, ItemViewStoreAddGoods.Holder> listener);

  ItemViewStoreAddGoodsBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ItemViewStoreAddGoods_, ItemViewStoreAddGoods.Holder> listener);

  ItemViewStoreAddGoodsBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ItemViewStoreAddGoods_, ItemViewStoreAddGoods.Holder> listener);

  ItemViewStoreAddGoodsBuilder layout(int layoutRes);

  /**
   * Lets a grid layout ask this model for its span count instead of using the default span.
   */
  ItemViewStoreAddGoodsBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
