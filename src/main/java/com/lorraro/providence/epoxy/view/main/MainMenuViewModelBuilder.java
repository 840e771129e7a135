/*
 * Declares the chained setters for a MainMenuViewModel_ over MainMenuView, taking a list of
 * MainBean.ProductBean menus and a click callback that receives the chosen ProductBean.
 */
package com.lorraro.providence.epoxy.view.main;

import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MainBean;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of a MainMenuViewModel_; every call returns the same builder.
 */
public interface MainMenuViewModelBuilder {
  MainMenuViewModelBuilder onBind(OnModelBoundListener<MainMenuViewModel_, MainMenuView> listener);

  MainMenuViewModelBuilder onUnbind(OnModelUnboundListener<MainMenuViewModel_, MainMenuView> listener);

  MainMenuViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MainMenuViewModel_, MainMenuView> listener);

  MainMenuViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MainMenuViewModel_, MainMenuView> listener);

  MainMenuViewModelBuilder menus(List<MainBean.ProductBean> menus);

  MainMenuViewModelBuilder onClickListener(@Nullable Function1<? super MainBean.ProductBean, Unit> onClickListener);

  MainMenuViewModelBuilder id(long id);

  MainMenuViewModelBuilder id(@Nullable Number... idPair);

  MainMenuViewModelBuilder id(long id1, long id2);

  MainMenuViewModelBuilder id(@Nullable CharSequence key);

  MainMenuViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  MainMenuViewModelBuilder id(@Nullable CharSequence key, long id);

  MainMenuViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
