/*
 * Declares the chainable setters through which a controller configures a MasterTabLayoutViewModel_
 * before adding it: lifecycle listeners, five display values, one click callback, an id and an
 * optional span size. Each method returns MasterTabLayoutViewModelBuilder, so calls can be joined
 * in one expression.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of a MasterTabLayoutViewModel_; every call returns the same builder.
 */
public interface MasterTabLayoutViewModelBuilder {
  /**
   * Epoxy calls this listener after the model has been bound to a MasterTabLayoutView, and calls
   * the onUnbind listener when that view is released.
   */
  MasterTabLayoutViewModelBuilder onBind(OnModelBoundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener);

  MasterTabLayoutViewModelBuilder onUnbind(OnModelUnboundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener);

  MasterTabLayoutViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener);

  MasterTabLayoutViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener);

  MasterTabLayoutViewModelBuilder resetStatus(int resetStatus);

  MasterTabLayoutViewModelBuilder hideQa(boolean hideQa);

  MasterTabLayoutViewModelBuilder hideMasterButton(boolean hideMasterButton);

  MasterTabLayoutViewModelBuilder hideClassButton(boolean hideClassButton);

  MasterTabLayoutViewModelBuilder hideQualification(boolean hideQualification);

  /**
   * Takes a Kotlin lambda of one Integer, so a Java caller must return Unit.INSTANCE from it.
   */
  MasterTabLayoutViewModelBuilder onClickListener(Function1<? super Integer, Unit> onClickListener);

  /**
   * Whichever id overload is used, the same inputs must be passed on every rebuild so Epoxy can
   * match this model across diffs.
   */
  MasterTabLayoutViewModelBuilder id(long id);

  MasterTabLayoutViewModelBuilder id(Number... ids);

  MasterTabLayoutViewModelBuilder id(long id1, long id2);

  MasterTabLayoutViewModelBuilder id(CharSequence key1);

  MasterTabLayoutViewModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  MasterTabLayoutViewModelBuilder id(CharSequence key1, long id1);

  MasterTabLayoutViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
