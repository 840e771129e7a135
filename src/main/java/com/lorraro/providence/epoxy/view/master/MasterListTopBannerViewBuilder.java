/*
 * Declares the chainable builder for the master list top banner model: identity, layout and span
 * setters, four lifecycle listener setters typed on MasterListTopBannerView_ and its nested
 * Holder, and the banner value plus its click callback, each returning the builder so calls chain.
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

public interface MasterListTopBannerViewBuilder {
  MasterListTopBannerViewBuilder id(long id);

  MasterListTopBannerViewBuilder id(CharSequence key);

  MasterListTopBannerViewBuilder id(long id1, long id2);

  MasterListTopBannerViewBuilder id(CharSequence key, long id);

  MasterListTopBannerViewBuilder id(CharSequence key,
      CharSequence... otherKeys);

  MasterListTopBannerViewBuilder id(Number... ids);

  MasterListTopBannerViewBuilder layout(int layoutRes);

  MasterListTopBannerViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  MasterListTopBannerViewBuilder onBind(
      OnModelBoundListener<MasterListTopBannerView_, MasterListTopBannerView.Holder> listener);

  MasterListTopBannerViewBuilder onUnbind(
      OnModelUnboundListener<MasterListTopBannerView_, MasterListTopBannerView.Holder> listener);

  MasterListTopBannerViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterListTopBannerView_, MasterListTopBannerView.Holder> listener);

  MasterListTopBannerViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterListTopBannerView_, MasterListTopBannerView.Holder> listener);

  /**
   * Function1 with ? super lets a Kotlin lambda that accepts TopTuiBannerBean or any supertype of
   * it serve as the callback; its Unit result is Kotlin's no-value return.
   */
  MasterListTopBannerViewBuilder onBannerClick(
      Function1<? super MasterListBean.TopTuiBannerBean, Unit> onBannerClick);

  /**
   * Sets the single MasterListBean.TopTuiBannerBean value for this model, separately from its
   * click callback.
   */
  MasterListTopBannerViewBuilder banner(MasterListBean.TopTuiBannerBean banner);
}
