package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.CheckChatBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fluent setters for TieMasterItem_. Each returns the builder so calls chain. A listener setter
 * replaces any earlier listener for the same event.
 */
public interface TieMasterItemBuilder {
  /**
   * Set an observer to be notified when the view with {@link TieMasterItem_} is bound
   *
   * @param callback An observer that will receive a callback when the model is bound to the view
   */
  TieMasterItemBuilder onBind(
      OnModelBoundListener<TieMasterItem_, TieMasterItem.Holder> callback);

  /**
   * Set an observer to be notified when the view with {@link TieMasterItem_} is unbound
   *
   * @param callback An observer that will receive a callback when the model is unbound from the
   *     view
   */
  TieMasterItemBuilder onUnbind(
      OnModelUnboundListener<TieMasterItem_, TieMasterItem.Holder> callback);

  /**
   * Set an observer to be notified when the visibility state of {@link TieMasterItem_} changes
   *
   * @param callback An observer that will receive a callback when the visibility state changes
   */
  TieMasterItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieMasterItem_, TieMasterItem.Holder> callback);

  /**
   * Set an observer to be notified when the visible area of {@link TieMasterItem_} changes
   *
   * @param callback An observer that will receive a callback when the visibility changes
   */
  TieMasterItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TieMasterItem_, TieMasterItem.Holder> callback);

  /**
   * Models compare equal only if their replyBean values are equal.
   */
  TieMasterItemBuilder replyBean(CheckChatBean.UinfoBean replyBean);

  /**
   * block counts in equality only as set or unset, so a new lambda on each build does not change
   * the model.
   */
  TieMasterItemBuilder block(
      Function2<? super Integer, Object, Unit> block);

  TieMasterItemBuilder layout(int layoutRes);

  TieMasterItemBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Every id overload yields one model id. Models with equal ids are treated as the same item
   * across builds.
   */
  TieMasterItemBuilder id(CharSequence key);

  TieMasterItemBuilder id(long id);

  TieMasterItemBuilder id(CharSequence key, CharSequence... otherKeys);

  TieMasterItemBuilder id(Number... ids);

  TieMasterItemBuilder id(long id1, long id2);

  TieMasterItemBuilder id(CharSequence key, long id);
}
