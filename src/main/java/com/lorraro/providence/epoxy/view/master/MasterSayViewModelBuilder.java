/*
 * Declares chained setters for a MasterSayViewModel_ shown by MasterSayView, covering isAcDetail,
 * showLine, needReset, bean, showTag and an onClick callback. This is the card builder's prop set
 * minus showFollow and the head click.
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
 * Chainable setters of a MasterSayViewModel_; every call returns the same builder.
 */
public interface MasterSayViewModelBuilder {
  MasterSayViewModelBuilder onBind(OnModelBoundListener<MasterSayViewModel_, MasterSayView> listener);

  MasterSayViewModelBuilder onUnbind(OnModelUnboundListener<MasterSayViewModel_, MasterSayView> listener);

  MasterSayViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayViewModel_, MasterSayView> listener);

  /**
   * Both visibility listeners stay silent unless an EpoxyVisibilityTracker is attached to the
   * RecyclerView.
   */
  MasterSayViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayViewModel_, MasterSayView> listener);

  MasterSayViewModelBuilder isAcDetail(boolean isAcDetail);

  MasterSayViewModelBuilder showLine(boolean showLine);

  MasterSayViewModelBuilder needReset(boolean needReset);

  MasterSayViewModelBuilder bean(MasterSayBean bean);

  MasterSayViewModelBuilder showTag(boolean showTag);

  /**
   * Receives the bean of the tapped row; from Java, the lambda must return a Unit value.
   */
  MasterSayViewModelBuilder onClick(Function1<? super MasterSayBean, Unit> onClick);

  MasterSayViewModelBuilder id(long id);

  /**
   * Epoxy uses the id to match old and new models when the list changes, so it must be stable and
   * unique within one controller.
   */
  MasterSayViewModelBuilder id(Number... idPart);

  MasterSayViewModelBuilder id(long id1, long id2);

  MasterSayViewModelBuilder id(CharSequence key);

  MasterSayViewModelBuilder id(CharSequence key1, CharSequence... other);

  MasterSayViewModelBuilder id(CharSequence key, long id);

  MasterSayViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
