/*
 * Declares the chained setters for one score-section list item: its identity (the id variants and
 * layout), lifecycle and visibility listeners typed on MainScoreView_ and its MyHolder, two click
 * callbacks, and the data it shows (a daily-luck bean, a product list and a flag for the comment
 * view). Every method returns the builder, so a caller can configure an item in one expression,
 * and MainScoreView_ implements each method with its own type as the return type.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Builder methods of the generated {@link MainScoreView_} model.
 */
public interface MainScoreViewBuilder {

  /**
   * The id overloads let a key be built from strings, numbers or a mix of both, and Epoxy folds
   * each form into the model's single id.
   */
  MainScoreViewBuilder id(CharSequence key);

  MainScoreViewBuilder id(CharSequence key,
      CharSequence... otherKeys);

  MainScoreViewBuilder id(long id);

  MainScoreViewBuilder id(CharSequence key, long id);

  MainScoreViewBuilder id(long id1, long id2);

  MainScoreViewBuilder id(Number... otherIds);

  MainScoreViewBuilder layout(int layoutRes);

  MainScoreViewBuilder onBind(
      OnModelBoundListener<MainScoreView_, MainScoreView.MyHolder> boundListener);

  MainScoreViewBuilder onUnbind(
      OnModelUnboundListener<MainScoreView_, MainScoreView.MyHolder> unboundListener);

  MainScoreViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainScoreView_, MainScoreView.MyHolder> visibilityStateChangedListener);

  MainScoreViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MainScoreView_, MainScoreView.MyHolder> visibilityChangedListener);

  MainScoreViewBuilder click(
      Function0<Unit> handler);

  MainScoreViewBuilder clickBanner(
      Function1<? super MainBean.ProductBean, Unit> handler);

  /**
   * MainScoreView_ compares sBean and sMenus with equals, so the equals of these two types decides
   * whether the item counts as changed.
   */
  MainScoreViewBuilder sBean(MainBean.UserDailyLuck sBean);

  MainScoreViewBuilder sMenus(List<MainBean.ProductBean> sMenus);

  MainScoreViewBuilder needHideCommentView(boolean needHideCommentView);

  MainScoreViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
