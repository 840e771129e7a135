/*
 * Declares the chainable setters that build the list model for a "more" row, with each call
 * returning the builder so calls can be strung together. It covers ids, two text properties, two
 * boolean flags, a click callback, span sizing, and bind, unbind and visibility listeners typed to
 * NewMainMoreViewModel_ and NewMainMoreView.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface NewMainMoreViewModelBuilder {
  /**
   * The id overloads accept numbers, strings or mixes of both and give the row its identity in the
   * list.
   */
  NewMainMoreViewModelBuilder id(long id);

  NewMainMoreViewModelBuilder id(long id1, long id2);

  NewMainMoreViewModelBuilder id(CharSequence key);

  NewMainMoreViewModelBuilder id(CharSequence key1, long id1);

  NewMainMoreViewModelBuilder id(CharSequence key1, CharSequence... key2);

  NewMainMoreViewModelBuilder id(Number... ids);

  /**
   * name takes its text either as an int with optional format arguments, as a CharSequence, or
   * through nameQuantityRes with a count for plural forms.
   */
  NewMainMoreViewModelBuilder name(int value);

  NewMainMoreViewModelBuilder name(int value, Object... formatArgs);

  NewMainMoreViewModelBuilder name(CharSequence name);

  NewMainMoreViewModelBuilder nameQuantityRes(int larkPluralRes, int plurals, Object... formatArgs);

  /**
   * shareNum offers the same four forms as name.
   */
  NewMainMoreViewModelBuilder shareNum(int shareNumRes);

  NewMainMoreViewModelBuilder shareNum(int shareNumRes, Object... formatArgs);

  NewMainMoreViewModelBuilder shareNum(CharSequence shareNum);

  NewMainMoreViewModelBuilder shareNumQuantityRes(int shareNumRes, int plurals, Object... formatArgs);

  NewMainMoreViewModelBuilder showLine(boolean showLine);

  NewMainMoreViewModelBuilder hideMore(boolean hideMore);

  /**
   * The callback takes no arguments and is given no view or position.
   */
  NewMainMoreViewModelBuilder onClickListener(Function0<Unit> onClickListener);

  NewMainMoreViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Each listener hook receives the model and its view at the matching point in the row's
   * lifecycle.
   */
  NewMainMoreViewModelBuilder onBind(
      OnModelBoundListener<NewMainMoreViewModel_, NewMainMoreView> onModelBoundListener);

  NewMainMoreViewModelBuilder onUnbind(
      OnModelUnboundListener<NewMainMoreViewModel_, NewMainMoreView> onModelUnboundListener);

  NewMainMoreViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMainMoreViewModel_, NewMainMoreView> onModelVisibilityChangedListener);

  NewMainMoreViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMainMoreViewModel_, NewMainMoreView> onModelVisibilityStateChangedListener);
}
