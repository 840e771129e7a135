/*
 * Declares the chained setters for a MainListViewModel_ shown by MainListView. Apart from the
 * shared listener, id and span members, it takes only a click callback.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of a MainListViewModel_; every call returns the same builder.
 */
public interface MainListViewModelBuilder {
  MainListViewModelBuilder onBind(OnModelBoundListener<MainListViewModel_, MainListView> listener);

  MainListViewModelBuilder onUnbind(OnModelUnboundListener<MainListViewModel_, MainListView> listener);

  MainListViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MainListViewModel_, MainListView> listener);

  MainListViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MainListViewModel_, MainListView> listener);

  /**
   * The callback takes one Integer; from Java it receives a boxed value and must return a Unit
   * value.
   */
  MainListViewModelBuilder onClickListener(Function1<? super Integer, Unit> onClickListener);

  MainListViewModelBuilder id(long id);

  MainListViewModelBuilder id(Number... ids);

  MainListViewModelBuilder id(long id1, long id2);

  MainListViewModelBuilder id(CharSequence key);

  MainListViewModelBuilder id(CharSequence key1, CharSequence... keys2);

  MainListViewModelBuilder id(CharSequence key, long id);

  /**
   * Matters only in a grid layout, where the callback decides how many spans this row covers.
   */
  MainListViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
