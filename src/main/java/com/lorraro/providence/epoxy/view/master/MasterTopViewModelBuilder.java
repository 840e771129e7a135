/*
 * Declares the chainable setters used to configure a MasterTopView row model: several id
 * overloads, a MasterInfoBean, follow and voice-duration strings, a voice-playing flag, an Integer
 * click callback, bound, unbound and visibility listeners, and a span-size override. Every method
 * returns the builder, so calls can be chained in any order.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterInfoBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Builder interface for a {@link com.airbnb.epoxy.EpoxyModel} that represents {@link MasterTopView}.
 */
public interface MasterTopViewModelBuilder {

  MasterTopViewModelBuilder id(CharSequence id);

  MasterTopViewModelBuilder id(long id1, long id2);

  MasterTopViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MasterTopViewModelBuilder id(long id);

  MasterTopViewModelBuilder id(Number... id);

  MasterTopViewModelBuilder id(CharSequence key, long id);

  MasterTopViewModelBuilder data(MasterInfoBean data);

  MasterTopViewModelBuilder follow(String follow);

  MasterTopViewModelBuilder voiceDuration(String voiceDuration);

  MasterTopViewModelBuilder voicePlaying(boolean voicePlaying);

  /**
   * The callback is a Kotlin function type taking an Integer and returning Unit, so Kotlin callers
   * can pass a lambda.
   */
  MasterTopViewModelBuilder onClickListener(
      Function1<? super Integer, Unit> onClickListener);

  MasterTopViewModelBuilder onBind(
      OnModelBoundListener<MasterTopViewModel_, MasterTopView> onModelBoundListener);

  MasterTopViewModelBuilder onUnbind(
      OnModelUnboundListener<MasterTopViewModel_, MasterTopView> onModelUnboundListener);

  MasterTopViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterTopViewModel_, MasterTopView> onModelVisibilityStateChangedListener);

  MasterTopViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterTopViewModel_, MasterTopView> onModelVisibilityChangedListener);

  /**
   * The callback computes the row's span size in place of the model's own getSpanSize.
   */
  MasterTopViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
