/*
 * Declares the chainable setters for the MainNeedAudit list model, which binds through a
 * MainNeedAudit.Holder and, unlike the MainMoreView model, takes a layout resource. Besides ids
 * and span size it accepts three click callbacks and the usual bound, unbound and visibility
 * listeners, each returning the builder for chaining.
 */
package com.lorraro.providence.epoxy.view.main;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MainNeedAuditBuilder {
  MainNeedAuditBuilder layout(@LayoutRes int layoutRes);

  MainNeedAuditBuilder id(long id);

  MainNeedAuditBuilder id(long id1, long id2);

  MainNeedAuditBuilder id(CharSequence key);

  MainNeedAuditBuilder id(CharSequence key, long id);

  MainNeedAuditBuilder id(CharSequence key, CharSequence... keys);

  MainNeedAuditBuilder id(Number... ids);

  MainNeedAuditBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Each of the three click setters takes a no-argument callback; the parameter is named click in
   * all of them, so only the method name tells them apart.
   */
  MainNeedAuditBuilder clickXstw(Function0<Unit> click);

  MainNeedAuditBuilder clickMan(Function0<Unit> click);

  MainNeedAuditBuilder clickWoman(Function0<Unit> click);

  MainNeedAuditBuilder onBind(
      OnModelBoundListener<MainNeedAudit_, MainNeedAudit.Holder> onModelBoundListener);

  MainNeedAuditBuilder onUnbind(
      OnModelUnboundListener<MainNeedAudit_, MainNeedAudit.Holder> onModelUnboundListener);

  MainNeedAuditBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainNeedAudit_, MainNeedAudit.Holder> onModelVisibilityStateChangedListener);

  MainNeedAuditBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MainNeedAudit_, MainNeedAudit.Holder> onModelVisibilityChangedListener);
}
