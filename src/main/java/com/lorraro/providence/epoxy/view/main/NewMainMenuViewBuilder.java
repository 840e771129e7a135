/*
 * Declares the chainable setters a controller uses to configure a NewMainMenuView_ model; each
 * returns the builder so calls can be strung together. It covers Epoxy's id, layout and span
 * options, the menu data and callbacks, and the four bind and visibility listeners.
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

public interface NewMainMenuViewBuilder {
  /**
   * The id overloads accept a number, several numbers, a string, several strings or a string with
   * a number, and each is reduced to a single model id.
   */
  NewMainMenuViewBuilder id(long id);

  NewMainMenuViewBuilder id(Number... ids);

  NewMainMenuViewBuilder id(long id1, long id2);

  NewMainMenuViewBuilder id(CharSequence key);

  NewMainMenuViewBuilder id(CharSequence key1, CharSequence... key2);

  NewMainMenuViewBuilder id(CharSequence key, long id);

  NewMainMenuViewBuilder layout(int layoutRes);

  NewMainMenuViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  NewMainMenuViewBuilder sMenus(List<MainBean.ProductBean> sMenus);

  NewMainMenuViewBuilder sBean(MainBean.UserDailyLuck sBean);

  NewMainMenuViewBuilder clickBanner(
      Function1<? super MainBean.ProductBean, Unit> clickBanner);

  NewMainMenuViewBuilder click(Function0<Unit> click);

  NewMainMenuViewBuilder needHideCommentView(boolean needHideCommentView);

  /**
   * Listeners are typed to NewMainMenuView_ and its holder, so each callback receives the concrete
   * model.
   */
  NewMainMenuViewBuilder onBind(
      OnModelBoundListener<NewMainMenuView_, NewMainMenuView.MyHolder> listener);

  NewMainMenuViewBuilder onUnbind(
      OnModelUnboundListener<NewMainMenuView_, NewMainMenuView.MyHolder> listener);

  NewMainMenuViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMainMenuView_, NewMainMenuView.MyHolder> listener);

  NewMainMenuViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMainMenuView_, NewMainMenuView.MyHolder> listener);
}
