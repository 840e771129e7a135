/*
 * Declares the chainable setters for a list-item model that shows one DecorationsGoodsItemBean
 * with three click callbacks. Every method returns the builder, so calls can be strung together,
 * and DecorationsGoodsOrderItemView_ implements it with its own type as the return.
 */
package com.lorraro.providence.epoxy.view.mine;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.DecorationsGoodsItemBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DecorationsGoodsOrderItemViewBuilder {
  /**
   * Epoxy matches models across rebuilds by the id these six overloads set, so the same order item
   * should get the same id each time the list is built.
   */
  DecorationsGoodsOrderItemViewBuilder id(long id);

  DecorationsGoodsOrderItemViewBuilder id(long key1, long key2);

  DecorationsGoodsOrderItemViewBuilder id(CharSequence key);

  DecorationsGoodsOrderItemViewBuilder id(CharSequence key1, long key2);

  DecorationsGoodsOrderItemViewBuilder id(CharSequence key1, CharSequence... others);

  DecorationsGoodsOrderItemViewBuilder id(Number... others);

  DecorationsGoodsOrderItemViewBuilder layout(int layoutRes);

  DecorationsGoodsOrderItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * block, goPayBlock and playBlock each receive the bean and return nothing. The implementing
   * model compares them only by whether they are set, so replacing one with another lambda does
   * not count as a change.
   */
  DecorationsGoodsOrderItemViewBuilder block(Function1<? super DecorationsGoodsItemBean, Unit> block);

  DecorationsGoodsOrderItemViewBuilder goPayBlock(Function1<? super DecorationsGoodsItemBean, Unit> goPayBlock);

  DecorationsGoodsOrderItemViewBuilder playBlock(Function1<? super DecorationsGoodsItemBean, Unit> playBlock);

  DecorationsGoodsOrderItemViewBuilder decorationsGoodsItemBean(DecorationsGoodsItemBean decorationsGoodsItemBean);

  /**
   * The four listeners receive the concrete model type and its Holder, so they can read the
   * model's getters without a cast.
   */
  DecorationsGoodsOrderItemViewBuilder onBind(OnModelBoundListener<DecorationsGoodsOrderItemView_, DecorationsGoodsOrderItemView.Holder> listener);

  DecorationsGoodsOrderItemViewBuilder onUnbind(OnModelUnboundListener<DecorationsGoodsOrderItemView_, DecorationsGoodsOrderItemView.Holder> listener);

  DecorationsGoodsOrderItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DecorationsGoodsOrderItemView_, DecorationsGoodsOrderItemView.Holder> listener);

  DecorationsGoodsOrderItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DecorationsGoodsOrderItemView_, DecorationsGoodsOrderItemView.Holder> listener);

}
