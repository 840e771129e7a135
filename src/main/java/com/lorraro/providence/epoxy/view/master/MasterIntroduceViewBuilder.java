/*
 * Declares the chainable setter surface for the master introduce model, where each method returns
 * the builder itself so that identity, layout, span, lifecycle listeners and the resume, idImg,
 * vcrUrl and onPlayClick values can be set in one expression; MasterIntroduceView_ implements it
 * with covariant return types.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MasterIntroduceViewBuilder {
  MasterIntroduceViewBuilder id(long id);

  MasterIntroduceViewBuilder id(CharSequence key);

  MasterIntroduceViewBuilder id(long id1, long id2);

  MasterIntroduceViewBuilder id(CharSequence key, long id);

  MasterIntroduceViewBuilder id(CharSequence key, CharSequence... otherKeys);

  MasterIntroduceViewBuilder id(Number... ids);

  MasterIntroduceViewBuilder layout(int layoutRes);

  MasterIntroduceViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The four listener methods are typed on MasterIntroduceView_ and Holder, so callbacks receive
   * the concrete model and its holder without casting.
   */
  MasterIntroduceViewBuilder onBind(
      OnModelBoundListener<MasterIntroduceView_, Holder> listener);

  MasterIntroduceViewBuilder onUnbind(
      OnModelUnboundListener<MasterIntroduceView_, Holder> listener);

  MasterIntroduceViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterIntroduceView_, Holder> listener);

  MasterIntroduceViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterIntroduceView_, Holder> listener);

  MasterIntroduceViewBuilder resume(String resume);

  MasterIntroduceViewBuilder idImg(String idImg);

  MasterIntroduceViewBuilder vcrUrl(String vcrUrl);

  /**
   * Takes a Kotlin no-argument function returning Unit, so a Kotlin lambda can be passed directly
   * as the play-click callback.
   */
  MasterIntroduceViewBuilder onPlayClick(Function0<Unit> onPlayClick);
}
