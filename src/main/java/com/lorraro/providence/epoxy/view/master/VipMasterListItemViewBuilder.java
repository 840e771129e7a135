/*
 * Declares the chainable setters through which a controller configures a VipMasterListItemView_,
 * whose views sit in VipMasterListItemView.Holder: lifecycle listeners, the list entry, two click
 * callbacks, a prompt string, an id and a span size. Each method returns
 * VipMasterListItemViewBuilder, so calls chain.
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
 * Chainable setters of a VipMasterListItemView_; every call returns the same builder.
 */
public interface VipMasterListItemViewBuilder {
  VipMasterListItemViewBuilder onBind(OnModelBoundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelBoundListener_epoxyGeneratedModel);

  VipMasterListItemViewBuilder onUnbind(OnModelUnboundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel);

  VipMasterListItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel);

  VipMasterListItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel);

  VipMasterListItemViewBuilder itemBean(MasterListBean.ListBean itemBean);

  /**
   * click and clicks are separate setters, each taking a Kotlin lambda of one String; a Java
   * caller returns Unit.INSTANCE from it.
   */
  VipMasterListItemViewBuilder click(Function1<? super String, Unit> click);

  VipMasterListItemViewBuilder clicks(Function1<? super String, Unit> clicks);

  VipMasterListItemViewBuilder DisabilityPrompt(String DisabilityPrompt);

  /**
   * Whichever id overload is used, the same inputs must be passed on every rebuild so Epoxy can
   * match this model across diffs.
   */
  VipMasterListItemViewBuilder id(long id);

  VipMasterListItemViewBuilder id(Number... ids);

  VipMasterListItemViewBuilder id(long key1, long key2);

  VipMasterListItemViewBuilder id(CharSequence key);

  VipMasterListItemViewBuilder id(CharSequence key1, CharSequence... keys);

  VipMasterListItemViewBuilder id(CharSequence key, long id);

  /**
   * The callback returns how many grid columns this model spans, given the total span count, the
   * position and the item count.
   */
  VipMasterListItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
