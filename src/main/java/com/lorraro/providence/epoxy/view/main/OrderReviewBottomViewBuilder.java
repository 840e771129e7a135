/*
 * Fluent builder for the order review bottom-row model, listing the setters callers chain to
 * configure it. Each method returns the builder, so the id, layout, bean, click callback and
 * lifecycle listeners can be set in one expression before the model is added to a controller.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.AllOrderReviewBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A builder interface for {@link OrderReviewBottomView_}
 */
public interface OrderReviewBottomViewBuilder {

  /**
   * The id overloads give the model its identity for diffing in several forms: one or two longs, a
   * key, a key with a number, several keys, or several numbers.
   */
  OrderReviewBottomViewBuilder id(long id);

  OrderReviewBottomViewBuilder id(long id1, long id2);

  OrderReviewBottomViewBuilder id(CharSequence key);

  OrderReviewBottomViewBuilder id(CharSequence key, long id);

  OrderReviewBottomViewBuilder id(CharSequence key1, CharSequence... keys);

  OrderReviewBottomViewBuilder id(Number... ids);

  OrderReviewBottomViewBuilder layout(int layoutRes);

  OrderReviewBottomViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The data the model shows.
   */
  OrderReviewBottomViewBuilder bean(AllOrderReviewBean.LoadCompleteObjBean bean);

  /**
   * A callback that takes no arguments and returns Unit.
   */
  OrderReviewBottomViewBuilder click(Function0<Unit> click);

  /**
   * Listeners that receive the concrete model and its holder on bind, unbind and visibility
   * changes.
   */
  OrderReviewBottomViewBuilder onBind(
      OnModelBoundListener<OrderReviewBottomView_, OrderReviewBottomView.Holder> listener);

  OrderReviewBottomViewBuilder onUnbind(
      OnModelUnboundListener<OrderReviewBottomView_, OrderReviewBottomView.Holder> listener);

  OrderReviewBottomViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderReviewBottomView_, OrderReviewBottomView.Holder> listener);

  OrderReviewBottomViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderReviewBottomView_, OrderReviewBottomView.Holder> listener);
}
