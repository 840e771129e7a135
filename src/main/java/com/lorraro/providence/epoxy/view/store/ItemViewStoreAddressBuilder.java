/*
 * Declares chainable setters for an ItemViewStoreAddress_ Epoxy model, each returning the builder.
 * One expression can therefore configure an address row with its id, a StoreAddressItemBean and
 * three Kotlin callbacks, plus the usual listener, layout and span options.
 */
package com.lorraro.providence.epoxy.view.store;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.StoreAddressListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builder interface for the generated ItemViewStoreAddress_ model.
 */
public interface ItemViewStoreAddressBuilder {
  ItemViewStoreAddressBuilder id(long id);

  ItemViewStoreAddressBuilder id(long id1, long id2);

  /**
   * The string key is hashed into the long model id, so two rows given the same key collide within
   * one controller.
   */
  ItemViewStoreAddressBuilder id(CharSequence key);

  ItemViewStoreAddressBuilder id(CharSequence key1, long id1);

  ItemViewStoreAddressBuilder id(CharSequence key, CharSequence... otherKeys);

  ItemViewStoreAddressBuilder id(Number... ids);

  ItemViewStoreAddressBuilder itemBean(StoreAddressListBean.StoreAddressItemBean itemBean);

  ItemViewStoreAddressBuilder block(Function1<? super String, Unit> block);

  /**
   * Kotlin callback taking a String and an Integer. Unlike block and selectBlock, it receives two
   * arguments, so callers must pass a two-parameter lambda.
   */
  ItemViewStoreAddressBuilder deleteOrDefaultBlock(
      Function2<? super String, ? super Integer, Unit> deleteOrDefaultBlock);

  /**
   * Receives the whole StoreAddressItemBean rather than a String, so the handler gets the entire
   * address entry.
   */
  ItemViewStoreAddressBuilder selectBlock(
      Function1<? super StoreAddressListBean.StoreAddressItemBean, Unit> selectBlock);

  ItemViewStoreAddressBuilder onBind(
      OnModelBoundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener);

  ItemViewStoreAddressBuilder onUnbind(
      OnModelUnboundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener);

  ItemViewStoreAddressBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener);

  ItemViewStoreAddressBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener);

  /**
   * Replaces the model's default layout resource for this row only.
   */
  ItemViewStoreAddressBuilder layout(int layoutRes);

  ItemViewStoreAddressBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
