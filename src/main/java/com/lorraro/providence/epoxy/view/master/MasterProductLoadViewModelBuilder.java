/*
 * Declares chained setters for a MasterProductLoadViewModel_ over MasterProductLoadView: two
 * boolean props, listOpenAll and styleNormall, a styleNormallText string, and a no-argument click
 * callback, plus the shared listener, id and span members.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chainable setters of a MasterProductLoadViewModel_; every call returns the same builder.
 */
public interface MasterProductLoadViewModelBuilder {
  MasterProductLoadViewModelBuilder onBind(OnModelBoundListener<MasterProductLoadViewModel_, MasterProductLoadView> listener);

  MasterProductLoadViewModelBuilder onUnbind(OnModelUnboundListener<MasterProductLoadViewModel_, MasterProductLoadView> listener);

  MasterProductLoadViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> listener);

  MasterProductLoadViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> listener);

  MasterProductLoadViewModelBuilder listOpenAll(boolean listOpenAll);

  MasterProductLoadViewModelBuilder styleNormall(boolean styleNormall);

  /**
   * Takes a String rather than a CharSequence, so spans or other CharSequence text must be
   * converted to a String first.
   */
  MasterProductLoadViewModelBuilder styleNormallText(String styleNormallText);

  MasterProductLoadViewModelBuilder onClickListener(Function0<Unit> onClickListener);

  MasterProductLoadViewModelBuilder id(long id);

  MasterProductLoadViewModelBuilder id(Number... ids);

  /**
   * Combines two longs into one id, which helps when a row's key comes from two numbers, such as a
   * list index and an item id.
   */
  MasterProductLoadViewModelBuilder id(long key1, long key2);

  MasterProductLoadViewModelBuilder id(CharSequence key);

  MasterProductLoadViewModelBuilder id(CharSequence key1, CharSequence... keys);

  MasterProductLoadViewModelBuilder id(CharSequence key, long key2);

  MasterProductLoadViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
