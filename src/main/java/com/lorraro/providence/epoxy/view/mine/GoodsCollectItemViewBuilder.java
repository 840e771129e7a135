/*
 * Declares the chainable setters for a list item that shows one EaseGoodsBean with a
 * cancel-collect callback and an item-click callback. Every method returns the builder, so calls
 * can be strung together.
 */
package com.lorraro.providence.epoxy.view.mine;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.EaseGoodsBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface GoodsCollectItemViewBuilder {
  /**
   * These six id overloads set the identity Epoxy uses to match this item across list rebuilds, so
   * a given goods entry should keep the same id.
   */
  GoodsCollectItemViewBuilder id(long id);

  GoodsCollectItemViewBuilder id(long key1, long key2);

  GoodsCollectItemViewBuilder id(CharSequence key);

  GoodsCollectItemViewBuilder id(CharSequence key1, long key2);

  GoodsCollectItemViewBuilder id(CharSequence key1, CharSequence... others);

  GoodsCollectItemViewBuilder id(Number... others);

  GoodsCollectItemViewBuilder layout(int layoutRes);

  GoodsCollectItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  GoodsCollectItemViewBuilder goodsBean(EaseGoodsBean goodsBean);

  /**
   * Both callbacks receive the EaseGoodsBean the item shows and return nothing.
   */
  GoodsCollectItemViewBuilder onCancelCollectClick(
      Function1<? super EaseGoodsBean, Unit> onCancelCollectClick);

  GoodsCollectItemViewBuilder onItemClick(Function1<? super EaseGoodsBean, Unit> onItemClick);

  /**
   * The listeners are typed to GoodsCollectItemView_ and its Holder, so they receive the concrete
   * model without a cast.
   */
  GoodsCollectItemViewBuilder onBind(OnModelBoundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener);

  GoodsCollectItemViewBuilder onUnbind(OnModelUnboundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener);

  GoodsCollectItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener);

  GoodsCollectItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener);

}
