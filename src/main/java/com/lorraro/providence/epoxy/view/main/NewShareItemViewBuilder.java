/*
 * Declares the chained setter contract for the share-item model NewShareItemView_, whose view
 * holder is NewShareItemView.MyHolder. It covers the id, layout and span-size overloads, a
 * MainBean.ShareBean to display, several boolean display flags, a three-string click callback, and
 * bind, unbind and visibility listeners. Every method returns the builder itself so that calls can
 * be chained.
 */
package com.lorraro.providence.epoxy.view.main;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MainBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface NewShareItemViewBuilder {

  NewShareItemViewBuilder id(CharSequence key);

  NewShareItemViewBuilder id(CharSequence key, CharSequence... otherKeys);

  NewShareItemViewBuilder id(CharSequence key1, long id1);

  NewShareItemViewBuilder id(long id1);

  NewShareItemViewBuilder id(Number... ids);

  NewShareItemViewBuilder id(long id1, long id2);

  NewShareItemViewBuilder layout(@LayoutRes int layoutRes);

  NewShareItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  NewShareItemViewBuilder sBean(MainBean.ShareBean sBean);

  NewShareItemViewBuilder scroll(boolean scroll);

  NewShareItemViewBuilder itemEnd(boolean itemEnd);

  NewShareItemViewBuilder setMargin(boolean setMargin);

  NewShareItemViewBuilder needImg(boolean needImg);

  NewShareItemViewBuilder needMasterLayout(boolean needMasterLayout);

  NewShareItemViewBuilder needHideCommentView(boolean needHideCommentView);

  /**
   * The callback takes three strings and returns Unit, so it can be written as a Kotlin lambda.
   */
  NewShareItemViewBuilder click(Function3<? super String, ? super String, ? super String, Unit> click);

  NewShareItemViewBuilder onBind(OnModelBoundListener<NewShareItemView_, NewShareItemView.MyHolder> listener);

  NewShareItemViewBuilder onUnbind(OnModelUnboundListener<NewShareItemView_, NewShareItemView.MyHolder> listener);

  NewShareItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewShareItemView_, NewShareItemView.MyHolder> listener);

  NewShareItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewShareItemView_, NewShareItemView.MyHolder> listener);
}
