/*
 * Declares the chainable setters for the MainMasterView_ model, and each one returns the builder
 * so calls can be strung together. It covers the ids, layout, span size and the four lifecycle
 * listeners typed to MainMasterView_ and its holder, then the row data and two callbacks. No
 * method here has a body, so every effect depends on the class that implements it.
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
import kotlin.jvm.functions.Function1;

public interface MainMasterViewBuilder {
  MainMasterViewBuilder id(long id);

  MainMasterViewBuilder id(Number... ids);

  MainMasterViewBuilder id(long id1, long id2);

  MainMasterViewBuilder id(CharSequence key);

  MainMasterViewBuilder id(CharSequence key1, CharSequence... keys2);

  MainMasterViewBuilder id(CharSequence key, long id);

  MainMasterViewBuilder layout(int layoutRes);

  MainMasterViewBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  MainMasterViewBuilder onBind(
      OnModelBoundListener<MainMasterView_, MainMasterView.MyHolder> listener);

  MainMasterViewBuilder onUnbind(
      OnModelUnboundListener<MainMasterView_, MainMasterView.MyHolder> listener);

  MainMasterViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainMasterView_, MainMasterView.MyHolder> listener);

  MainMasterViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MainMasterView_, MainMasterView.MyHolder> listener);

  MainMasterViewBuilder bangdan(List<MainBean.BangdanBean> bangdan);

  /**
   * Takes an Integer argument, unlike click, whose callback takes a String.
   */
  MainMasterViewBuilder clickBang(Function1<? super Integer, Unit> clickBang);

  /**
   * Takes MasterBean items, so on this builder sBean means a different list type than it does on
   * MainChatView_.
   */
  MainMasterViewBuilder sBean(List<MainBean.MasterBean> sBean);

  /**
   * The callback receives a String value rather than an index.
   */
  MainMasterViewBuilder click(Function1<? super String, Unit> click);

  MainMasterViewBuilder needHideCommentView(boolean needHideCommentView);
}
