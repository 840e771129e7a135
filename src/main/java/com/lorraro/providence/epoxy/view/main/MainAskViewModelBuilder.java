/*
 * Declares the fluent setters that configure a MainAskViewModel_ bound to MainAskView: bind,
 * unbind and visibility listeners, a click callback, id overloads and a span size override.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chainable setters of a MainAskViewModel_; every call returns the same builder.
 */
public interface MainAskViewModelBuilder {
  MainAskViewModelBuilder onBind(OnModelBoundListener<MainAskViewModel_, MainAskView> listener);

  MainAskViewModelBuilder onUnbind(OnModelUnboundListener<MainAskViewModel_, MainAskView> listener);

  /**
   * Epoxy reports visibility only when an EpoxyVisibilityTracker is attached to the RecyclerView;
   * without one, neither visibility listener is called.
   */
  MainAskViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MainAskViewModel_, MainAskView> listener);

  MainAskViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MainAskViewModel_, MainAskView> listener);

  /**
   * Takes a Kotlin no-argument lambda; a Java caller must return a Unit value from it, normally
   * Unit.INSTANCE.
   */
  MainAskViewModelBuilder onClickListener(Function0<Unit> onClickListener);

  MainAskViewModelBuilder id(long id);

  MainAskViewModelBuilder id(Number... ids);

  MainAskViewModelBuilder id(long id1, long id2);

  MainAskViewModelBuilder id(CharSequence key);

  MainAskViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MainAskViewModelBuilder id(CharSequence key, long id);

  MainAskViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
