/*
 * Chained setters for a today-story list model typed against TodayStoryView_ and
 * TodayStoryView.Holder; each returns this builder so calls can be chained. It sets ids, layout,
 * span size, four lifecycle listeners, a story bean and two click callbacks.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TodayStoryBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link TodayStoryView} models.
 */
public interface TodayStoryViewBuilder {

  /**
   * The six id overloads take a long, a pair of longs, string keys, or a key with a number, all
   * naming the same model.
   */
  TodayStoryViewBuilder id(long id);

  TodayStoryViewBuilder id(long id1, long id2);

  TodayStoryViewBuilder id(CharSequence key);

  TodayStoryViewBuilder id(CharSequence key1, CharSequence... keys);

  TodayStoryViewBuilder id(CharSequence key, long id);

  TodayStoryViewBuilder id(Number... ids);

  TodayStoryViewBuilder layout(int layoutRes);

  TodayStoryViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TodayStoryViewBuilder onBind(
      OnModelBoundListener<TodayStoryView_, TodayStoryView.Holder> listener);

  TodayStoryViewBuilder onUnbind(
      OnModelUnboundListener<TodayStoryView_, TodayStoryView.Holder> listener);

  TodayStoryViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TodayStoryView_, TodayStoryView.Holder> listener);

  TodayStoryViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TodayStoryView_, TodayStoryView.Holder> listener);

  /**
   * The bean passed here is also the argument type of the click callback below.
   */
  TodayStoryViewBuilder todaySayBean(TodayStoryBean todaySayBean);

  /**
   * Receives a TodayStoryBean, while clickMore takes no argument and returns Unit.
   */
  TodayStoryViewBuilder click(Function1<? super TodayStoryBean, Unit> click);

  TodayStoryViewBuilder clickMore(Function0<Unit> clickMore);
}
