/*
 * Declares the chainable setters a controller uses to build a log list item: id variants, layout,
 * span size, the log bean, three int properties and four lifecycle listeners. Each setter returns
 * the builder so calls can be chained, and LogItemView_ implements it by returning itself.
 */
package com.lorraro.providence.epoxy.view.mine;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.LogBean;

public interface LogItemViewBuilder {
  /**
   * The id overloads set the item's identity for diffing from a number, two numbers, text keys or
   * a mix of text and a number.
   */
  LogItemViewBuilder id(long id);

  LogItemViewBuilder id(long key1, long key2);

  LogItemViewBuilder id(CharSequence key);

  LogItemViewBuilder id(CharSequence key1, CharSequence... otherKeys);

  LogItemViewBuilder id(CharSequence key, long id);

  LogItemViewBuilder id(Number... ids);

  LogItemViewBuilder layout(int layoutRes);

  LogItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  LogItemViewBuilder logBean(LogBean logBean);

  LogItemViewBuilder type(int type);

  LogItemViewBuilder flag(int flag);

  LogItemViewBuilder itemType(int itemType);

  /**
   * Listeners are typed on LogItemView_ and its Holder, so a callback receives the concrete model
   * rather than a base type.
   */
  LogItemViewBuilder onBind(OnModelBoundListener<LogItemView_, LogItemView.Holder> listener);

  LogItemViewBuilder onUnbind(OnModelUnboundListener<LogItemView_, LogItemView.Holder> listener);

  LogItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LogItemView_, LogItemView.Holder> listener);

  LogItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LogItemView_, LogItemView.Holder> listener);
}
