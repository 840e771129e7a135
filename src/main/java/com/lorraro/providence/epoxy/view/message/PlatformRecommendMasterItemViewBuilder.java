/*
 * Declares a chainable set of setters for configuring one recycler list item that shows a
 * MineBean.TuiMasterListBean: its data, an exposure flag, exposure and click callbacks, identity,
 * layout, grid span and lifecycle listeners. Each method returns the builder, so a caller can
 * configure an item in a single chained expression.
 */
package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MineBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface PlatformRecommendMasterItemViewBuilder {
  PlatformRecommendMasterItemViewBuilder reportExpose(boolean reportExpose);

  PlatformRecommendMasterItemViewBuilder itemBean(MineBean.TuiMasterListBean itemBean);

  PlatformRecommendMasterItemViewBuilder onExpose(Function0<Unit> exposeCall);

  /**
   * The ? super bound lets a handler written for any supertype of TuiMasterListBean serve as the
   * click callback.
   */
  PlatformRecommendMasterItemViewBuilder click(Function1<? super MineBean.TuiMasterListBean, Unit> clickCall);

  PlatformRecommendMasterItemViewBuilder id(long id);

  /**
   * The id overloads follow Epoxy's pattern, which reduces numbers or keys to one long model id
   * used to match items across list updates.
   */
  PlatformRecommendMasterItemViewBuilder id(long id1, long id2);

  PlatformRecommendMasterItemViewBuilder id(CharSequence key);

  PlatformRecommendMasterItemViewBuilder id(CharSequence key1, CharSequence... keys);

  PlatformRecommendMasterItemViewBuilder id(CharSequence key, long id);

  PlatformRecommendMasterItemViewBuilder id(Number... ids);

  PlatformRecommendMasterItemViewBuilder layout(int layoutRes);

  /**
   * Only consulted under a grid layout, where the callback decides how many columns this item
   * spans.
   */
  PlatformRecommendMasterItemViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The bound, unbound and visibility listeners below are all typed to this item's model class and
   * its Holder.
   */
  PlatformRecommendMasterItemViewBuilder onBind(
      OnModelBoundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener);

  PlatformRecommendMasterItemViewBuilder onUnbind(
      OnModelUnboundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener);

  PlatformRecommendMasterItemViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener);

  PlatformRecommendMasterItemViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener);
}
