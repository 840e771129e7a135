/*
 * Declares the chainable setters through which a controller configures an
 * ItemViewStoreOrderDetailInfo_: lifecycle listeners, the order detail bean, whether to show the
 * update button, an id and a span size. Each method returns ItemViewStoreOrderDetailInfoBuilder,
 * so calls chain.
 */
package com.lorraro.providence.epoxy.view.store;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.GoodsOrderDetailBean;

/**
 * Chainable setters of a ItemViewStoreOrderDetailInfo_; every call returns the same builder.
 */
public interface ItemViewStoreOrderDetailInfoBuilder {
  /**
   * Epoxy calls this listener after the model has been bound to its holder's view.
   */
  ItemViewStoreOrderDetailInfoBuilder onBind(OnModelBoundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener);

  ItemViewStoreOrderDetailInfoBuilder onUnbind(OnModelUnboundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener);

  ItemViewStoreOrderDetailInfoBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener);

  ItemViewStoreOrderDetailInfoBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener);

  /**
   * Takes a boxed Boolean, so a Java caller can pass null.
   */
  ItemViewStoreOrderDetailInfoBuilder showUpdateBtn(Boolean showUpdateBtn);

  ItemViewStoreOrderDetailInfoBuilder bean(GoodsOrderDetailBean bean);

  /**
   * Whichever id overload is used, the same inputs must be passed on every rebuild so Epoxy can
   * match this model across diffs.
   */
  ItemViewStoreOrderDetailInfoBuilder id(long id);

  ItemViewStoreOrderDetailInfoBuilder id(Number... ids);

  ItemViewStoreOrderDetailInfoBuilder id(long id1, long id2);

  ItemViewStoreOrderDetailInfoBuilder id(CharSequence key);

  ItemViewStoreOrderDetailInfoBuilder id(CharSequence key, CharSequence... otherKeys);

  ItemViewStoreOrderDetailInfoBuilder id(CharSequence key, long id);

  ItemViewStoreOrderDetailInfoBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
