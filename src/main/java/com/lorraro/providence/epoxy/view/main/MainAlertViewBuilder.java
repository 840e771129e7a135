package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.ScrollListEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link MainAlertView} models.
 */
public interface MainAlertViewBuilder {

  /**
   * Models in one controller need distinct ids, because Epoxy matches rows across builds by id. A
   * key string is hashed into the long id.
   */
  MainAlertViewBuilder id(CharSequence key);

  /**
   * Register a function that will be called when the model is bound.
   * Pass null to unregister the current listener.
   */
  MainAlertViewBuilder onBind(OnModelBoundListener<MainAlertView_, MainAlertView.Holder> listener);

  /**
   * Register a function that will be called when the model is unbound.
   * Pass null to unregister the current listener.
   */
  MainAlertViewBuilder onUnbind(OnModelUnboundListener<MainAlertView_, MainAlertView.Holder> listener);

  /**
   * Register a listener that will be called when the visibility state of
   * {@link MainAlertView} changes.
   */
  MainAlertViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainAlertView_, MainAlertView.Holder> listener);

  /**
   * Register a listener that will be called when the visibility of
   * {@link MainAlertView} changes.
   */
  MainAlertViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MainAlertView_, MainAlertView.Holder> listener);

  /**
   * Sets the list shown by {@link MainAlertView}.
   */
  MainAlertViewBuilder list(List<ScrollListEntity> list);

  /**
   * Sets the click callback of {@link MainAlertView}.
   */
  MainAlertViewBuilder click(Function1<? super com.lorraro.providence.entity.ScrollListEntity,kotlin.Unit> click);

  /**
   * Sets a callback that decides how many spans this model takes up in a grid layout.
   */
  MainAlertViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback
      spanSizeCallback);

  /**
   * The key and the number together form one id, so one key can label many rows.
   */
  MainAlertViewBuilder id(CharSequence key, long identifier);

  /**
   * Combines several keys into a single id, for rows that are identified by more than one value.
   */
  MainAlertViewBuilder id(CharSequence key, CharSequence... otherKeys);

  MainAlertViewBuilder id(long id);

  MainAlertViewBuilder id(long id1, long id2);

  MainAlertViewBuilder id(Number... keys);

  /**
   * Replaces the default layout of the built model.
   */
  MainAlertViewBuilder layout(int layoutRes);
}
