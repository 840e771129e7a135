/*
 * Declares chained setters for a MasterSayViewHeaderModel_ bound to MasterSayViewHeader: a
 * MasterSayBean, a showFollow flag, and three callbacks, onClick, onFollowClick and
 * onMasterHeadClick, each handed a MasterSayBean, besides the shared listener, id and span
 * members.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterSayBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of a MasterSayViewHeaderModel_; every call returns the same builder.
 */
public interface MasterSayViewHeaderModelBuilder {
  /**
   * Epoxy calls this listener with the model, the bound view and its position whenever the row is
   * bound.
   */
  MasterSayViewHeaderModelBuilder onBind(OnModelBoundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener);

  MasterSayViewHeaderModelBuilder onUnbind(OnModelUnboundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener);

  MasterSayViewHeaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener);

  MasterSayViewHeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener);

  MasterSayViewHeaderModelBuilder bean(MasterSayBean bean);

  MasterSayViewHeaderModelBuilder showFollow(boolean showFollow);

  /**
   * All three callbacks are typed Function1<? super MasterSayBean, Unit>, so a lambda written for
   * a supertype such as Any also fits; from Java, each must return a Unit value.
   */
  MasterSayViewHeaderModelBuilder onClick(Function1<? super MasterSayBean, Unit> onClick);

  MasterSayViewHeaderModelBuilder onFollowClick(Function1<? super MasterSayBean, Unit> onFollowClick);

  MasterSayViewHeaderModelBuilder onMasterHeadClick(Function1<? super MasterSayBean, Unit> onMasterHeadClick);

  MasterSayViewHeaderModelBuilder id(long id);

  MasterSayViewHeaderModelBuilder id(Number... ids);

  MasterSayViewHeaderModelBuilder id(long id1, long id2);

  MasterSayViewHeaderModelBuilder id(CharSequence key);

  MasterSayViewHeaderModelBuilder id(CharSequence key1, CharSequence... keys);

  MasterSayViewHeaderModelBuilder id(CharSequence key, long id);

  MasterSayViewHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
