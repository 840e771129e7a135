/*
 * Declares the chainable setters for configuring a TieDetailTopView model, each returning the
 * builder so calls can be chained while building models in an Epoxy controller. The id overloads,
 * layout and spanSizeOverride set identity and sizing. data, block and replyCount carry the
 * display state, and the four listener setters attach bind, unbind and visibility callbacks typed
 * to TieDetailTopView_ and its Holder.
 */
package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TieDetailBean;

import kotlin.jvm.functions.Function0;

/**
 * A builder interface to generate epoxy models from {@link com.lorraro.providence.epoxy.view.qa.TieDetailTopView}.
 */
public interface TieDetailTopViewBuilder {

  TieDetailTopViewBuilder id(long id);

  TieDetailTopViewBuilder id(CharSequence key);

  TieDetailTopViewBuilder id(CharSequence key1, long key2);

  TieDetailTopViewBuilder id(CharSequence idHash1, CharSequence... idHash2);

  TieDetailTopViewBuilder id(Number... ids);

  TieDetailTopViewBuilder id(long id1, long id2);

  TieDetailTopViewBuilder layout(int layoutRes);

  TieDetailTopViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TieDetailTopViewBuilder data(TieDetailBean data);

  /**
   * A callback that takes no arguments and returns Unit, typed as a Kotlin Function0 so a Kotlin
   * lambda can be passed directly.
   */
  TieDetailTopViewBuilder block(Function0<kotlin.Unit> block);

  TieDetailTopViewBuilder replyCount(int replyCount);

  TieDetailTopViewBuilder onBind(OnModelBoundListener<TieDetailTopView_, TieDetailTopView.Holder> listener);

  TieDetailTopViewBuilder onUnbind(OnModelUnboundListener<TieDetailTopView_, TieDetailTopView.Holder> listener);

  TieDetailTopViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieDetailTopView_, TieDetailTopView.Holder> listener);

  TieDetailTopViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TieDetailTopView_, TieDetailTopView.Holder> listener);
}
