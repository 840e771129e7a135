/*
 * Declares chained setters for a MainBannerViewModel_ over MainBannerView: the banner list as an
 * ArrayList of SystemInfoBean.BannerBean, an isScroll flag, and a click callback that receives the
 * tapped BannerBean, plus the listener, id and span size members.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.SystemInfoBean;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of a MainBannerViewModel_; every call returns the same builder.
 */
public interface MainBannerViewModelBuilder {
  MainBannerViewModelBuilder onBind(OnModelBoundListener<MainBannerViewModel_, MainBannerView> listener);

  MainBannerViewModelBuilder onUnbind(OnModelUnboundListener<MainBannerViewModel_, MainBannerView> listener);

  MainBannerViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MainBannerViewModel_, MainBannerView> listener);

  MainBannerViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MainBannerViewModel_, MainBannerView> listener);

  /**
   * Typed as ArrayList rather than List, so a Kotlin caller must pass an actual ArrayList
   * instance.
   */
  MainBannerViewModelBuilder data(ArrayList<SystemInfoBean.BannerBean> data);

  MainBannerViewModelBuilder isScroll(boolean isScroll);

  MainBannerViewModelBuilder onClickListener(Function1<? super SystemInfoBean.BannerBean, Unit> onClickListener);

  /**
   * Epoxy diffs models by id, so each row needs an id that stays the same across rebuilds; the
   * overloads accept numbers, strings or a mix of the two.
   */
  MainBannerViewModelBuilder id(long id);

  MainBannerViewModelBuilder id(Number... ids);

  MainBannerViewModelBuilder id(long id1, long id2);

  MainBannerViewModelBuilder id(CharSequence key);

  MainBannerViewModelBuilder id(CharSequence key1, CharSequence... keys);

  MainBannerViewModelBuilder id(CharSequence key, long id);

  MainBannerViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
