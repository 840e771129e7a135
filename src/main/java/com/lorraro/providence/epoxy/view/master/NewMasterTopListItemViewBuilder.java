/*
 * Fluent builder contract for the top-list row model, where each setter returns the builder so
 * calls chain. It covers Epoxy ids, layout and span size, the row's data and callbacks, and the
 * four lifecycle listeners. Unlike the regular list row above, it takes one String click callback
 * and only the voice-intro ListBean callback, with no collect or disability attributes.
 */
package com.lorraro.providence.epoxy.view.master;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for the generated {@link NewMasterTopListItemView_} model.
 */
public interface NewMasterTopListItemViewBuilder {
  /**
   * Each overload sets the row's Epoxy identity in a different form, from a single long to
   * combinations of strings and numbers.
   */
  NewMasterTopListItemViewBuilder id(long id);

  NewMasterTopListItemViewBuilder id(long id1, long id2);

  NewMasterTopListItemViewBuilder id(@Nullable CharSequence id);

  NewMasterTopListItemViewBuilder id(@Nullable CharSequence id1, @Nullable CharSequence... ids);

  NewMasterTopListItemViewBuilder id(@Nullable CharSequence id, long id2);

  NewMasterTopListItemViewBuilder id(@Nullable Number... ids);

  NewMasterTopListItemViewBuilder layout(@LayoutRes int layoutRes);

  NewMasterTopListItemViewBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * itemBean carries no Nullable mark, unlike the other object-typed setters here.
   */
  NewMasterTopListItemViewBuilder itemBean(MasterListBean.ListBean itemBean);

  NewMasterTopListItemViewBuilder click(@Nullable Function1<? super String, Unit> click);

  NewMasterTopListItemViewBuilder showVoiceIntro(boolean showVoiceIntro);

  NewMasterTopListItemViewBuilder voiceIntroPlayingUid(@Nullable String voiceIntroPlayingUid);

  NewMasterTopListItemViewBuilder onVoiceIntroClick(
      @Nullable Function1<? super MasterListBean.ListBean, Unit> onVoiceIntroClick);

  /**
   * The listener types name NewMasterTopListItemView_ and its Holder, so listeners receive that
   * concrete model and holder.
   */
  NewMasterTopListItemViewBuilder onBind(
      OnModelBoundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> listener);

  NewMasterTopListItemViewBuilder onUnbind(
      OnModelUnboundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> listener);

  NewMasterTopListItemViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> listener);

  NewMasterTopListItemViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> listener);
}
