/*
 * Declares chained setters for a MasterSayListViewCardModel_ that drives MasterSayListViewCard.
 * Its props mirror the card's own setters: showFollow, isAcDetail, showLine, needReset, bean and
 * showTag, while onMasterHeadClick and onClick match setOnMasterHeadClick and setOnClick.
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
 * Chainable setters of a MasterSayListViewCardModel_; every call returns the same builder.
 */
public interface MasterSayListViewCardModelBuilder {
  MasterSayListViewCardModelBuilder onBind(OnModelBoundListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener);

  MasterSayListViewCardModelBuilder onUnbind(OnModelUnboundListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener);

  MasterSayListViewCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener);

  MasterSayListViewCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener);

  MasterSayListViewCardModelBuilder showFollow(boolean showFollow);

  MasterSayListViewCardModelBuilder isAcDetail(boolean isAcDetail);

  MasterSayListViewCardModelBuilder showLine(boolean showLine);

  MasterSayListViewCardModelBuilder needReset(boolean needReset);

  /**
   * The card keeps this bean for its head and also passes it to the inner list view. A null bean
   * leaves the name blank and the follow label unfollowed once setData runs.
   */
  MasterSayListViewCardModelBuilder bean(MasterSayBean bean);

  MasterSayListViewCardModelBuilder showTag(boolean showTag);

  /**
   * The card's head listener reads the bean at tap time, so this callback receives whichever bean
   * was set last, and is not called if none is set.
   */
  MasterSayListViewCardModelBuilder onMasterHeadClick(Function1<? super MasterSayBean, Unit> onMasterHeadClick);

  MasterSayListViewCardModelBuilder onClick(Function1<? super MasterSayBean, Unit> onClick);

  MasterSayListViewCardModelBuilder id(long id);

  MasterSayListViewCardModelBuilder id(CharSequence key);

  MasterSayListViewCardModelBuilder id(Number... ids);

  MasterSayListViewCardModelBuilder id(long id1, long id2);

  MasterSayListViewCardModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MasterSayListViewCardModelBuilder id(CharSequence key, long id);

  MasterSayListViewCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
