/*
 * Declares the chainable setters a controller uses to configure a list-view model: ids, a span
 * override, display flags, the bean, a click callback and lifecycle listeners, each returning the
 * builder so calls chain.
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

public interface MasterSayListViewModelBuilder {
  /**
   * The id overloads all identify the model for diffing, from a number, a key, or a combination of
   * keys and numbers.
   */
  MasterSayListViewModelBuilder id(long id);

  MasterSayListViewModelBuilder id(CharSequence key);

  MasterSayListViewModelBuilder id(Number... ids);

  MasterSayListViewModelBuilder id(long id1, long id2);

  MasterSayListViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MasterSayListViewModelBuilder id(CharSequence key, long id);

  MasterSayListViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  MasterSayListViewModelBuilder needReset(boolean needReset);

  MasterSayListViewModelBuilder bean(MasterSayBean bean);

  MasterSayListViewModelBuilder showTag(boolean showTag);

  MasterSayListViewModelBuilder onClick(
      Function1<? super MasterSayBean, Unit> onClick);

  MasterSayListViewModelBuilder isAcDetail(boolean isAcDetail);

  MasterSayListViewModelBuilder showLine(boolean showLine);

  /**
   * These listeners are typed on MasterSayListViewModel_ and MasterSayListView, so they receive
   * that model and view, not the card types.
   */
  MasterSayListViewModelBuilder onBind(OnModelBoundListener<MasterSayListViewModel_, MasterSayListView> listener);

  MasterSayListViewModelBuilder onUnbind(OnModelUnboundListener<MasterSayListViewModel_, MasterSayListView> listener);

  MasterSayListViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayListViewModel_, MasterSayListView> listener);

  MasterSayListViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayListViewModel_, MasterSayListView> listener);
}
