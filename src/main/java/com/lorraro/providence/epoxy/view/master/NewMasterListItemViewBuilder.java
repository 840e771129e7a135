/*
 * Declares the chainable setters for configuring a NewMasterListItemView_ model: ids, span sizing,
 * the item data and display flags, click callbacks, and bound, unbound and visibility listeners
 * typed to the model and its NewMasterListItemView.Holder. Each method returns the builder, so
 * calls can be chained in one expression.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Builder for creating an instance of {@link NewMasterListItemView_}.
 */
public interface NewMasterListItemViewBuilder {

  /**
   * The id overloads give the model its identity from a number, several numbers, strings, or a
   * string combined with a number.
   */
  NewMasterListItemViewBuilder id(long id);

  NewMasterListItemViewBuilder id(Number... ids);

  NewMasterListItemViewBuilder id(long id1, long id2);

  NewMasterListItemViewBuilder id(CharSequence key);

  NewMasterListItemViewBuilder id(CharSequence key1, CharSequence... keys2);

  NewMasterListItemViewBuilder id(CharSequence key, long id2);

  NewMasterListItemViewBuilder layout(int layoutRes);

  NewMasterListItemViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The three item-level callbacks below each take a MasterListBean.ListBean, the same type as
   * itemBean.
   */
  NewMasterListItemViewBuilder itemBean(MasterListBean.ListBean itemBean);

  NewMasterListItemViewBuilder showVoiceIntro(boolean showVoiceIntro);

  NewMasterListItemViewBuilder showCollectZhuli(boolean showCollectZhuli);

  NewMasterListItemViewBuilder voiceIntroPlayingUid(String voiceIntroPlayingUid);

  NewMasterListItemViewBuilder DisabilityPrompt(String DisabilityPrompt);

  NewMasterListItemViewBuilder onVoiceIntroClick(
      Function1<? super MasterListBean.ListBean, Unit> c);

  NewMasterListItemViewBuilder onZhuliNumberClick(
      Function1<? super MasterListBean.ListBean, Unit> c);

  NewMasterListItemViewBuilder onFreeZhuliClick(Function1<? super MasterListBean.ListBean, Unit> c);

  /**
   * click and clicks are two separate setters, each taking a callback that receives a String.
   */
  NewMasterListItemViewBuilder click(Function1<? super String, Unit> c);

  NewMasterListItemViewBuilder clicks(Function1<? super String, Unit> c);

  NewMasterListItemViewBuilder onBind(
      OnModelBoundListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener);

  NewMasterListItemViewBuilder onUnbind(
      OnModelUnboundListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener);

  NewMasterListItemViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener);

  NewMasterListItemViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener);
}
