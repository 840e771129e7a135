/*
 * Declares the chainable setters for the MainMoreView list model. Every method returns the builder
 * so calls can be strung together, and MainMoreViewModel_ implements it by storing each value
 * until bind pushes it to the view. Ids, span size, the two flags, the name and share-count text,
 * a click callback and four lifecycle listeners can be set. The implementation refuses to be added
 * to a controller unless some form of name and some form of shareNum has been called.
 */
package com.lorraro.providence.epoxy.view.main;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MainMoreViewModelBuilder {
  MainMoreViewModelBuilder id(long id);

  MainMoreViewModelBuilder id(long id1, long id2);

  MainMoreViewModelBuilder id(CharSequence key);

  MainMoreViewModelBuilder id(CharSequence key, long id);

  /**
   * The id overloads feed the base model's id, which identifies the item across rebuilds; the
   * several forms let callers pass numbers, strings or a mix.
   */
  MainMoreViewModelBuilder id(CharSequence key, CharSequence... keys);

  MainMoreViewModelBuilder id(Number... ids);

  MainMoreViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  MainMoreViewModelBuilder showLine(boolean showLine);

  MainMoreViewModelBuilder hideMore(boolean hideMore);

  MainMoreViewModelBuilder name(CharSequence name);

  /**
   * Text may be a literal or a string or plurals resource with format arguments; a resource is
   * resolved against the view's context only at bind time.
   */
  MainMoreViewModelBuilder name(@StringRes int stringRes);

  MainMoreViewModelBuilder name(@StringRes int stringRes, Object... formatArgs);

  MainMoreViewModelBuilder nameQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs);

  MainMoreViewModelBuilder shareNum(CharSequence shareNum);

  MainMoreViewModelBuilder shareNum(@StringRes int stringRes);

  MainMoreViewModelBuilder shareNum(@StringRes int stringRes, Object... formatArgs);

  MainMoreViewModelBuilder shareNumQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... formatArgs);

  MainMoreViewModelBuilder onClickListener(@Nullable Function0<Unit> onClickListener);

  MainMoreViewModelBuilder onBind(
      OnModelBoundListener<MainMoreViewModel_, MainMoreView> onModelBoundListener);

  MainMoreViewModelBuilder onUnbind(
      OnModelUnboundListener<MainMoreViewModel_, MainMoreView> onModelUnboundListener);

  MainMoreViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityStateChangedListener);

  MainMoreViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MainMoreViewModel_, MainMoreView> onModelVisibilityChangedListener);
}
