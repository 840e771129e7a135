/*
 * Declares the chainable configuration calls for a TieItem_ row model. Every method returns the
 * builder, so id, layout, listeners and properties such as `replyBean`, `canReply`, `lastItem`,
 * `showAccept`, `voiceTextHash` and `currentPlayUrl` can be set in one expression.
 */
package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TieDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface TieItemBuilder {
  /**
   * These `id` overloads accept a single long, several numbers, two longs, char sequences, or a
   * key with a number.
   */
  TieItemBuilder id(long id);

  TieItemBuilder id(Number... ids);

  TieItemBuilder id(long id1, long id2);

  TieItemBuilder id(CharSequence key);

  TieItemBuilder id(CharSequence key1, CharSequence... keys);

  TieItemBuilder id(CharSequence key, long id);

  TieItemBuilder layout(int layoutRes);

  /**
   * Every listener method is typed to TieItem_ and its Holder, so callbacks receive the concrete
   * model type.
   */
  TieItemBuilder onBind(
      OnModelBoundListener<TieItem_, TieItem.Holder> listener);

  TieItemBuilder onUnbind(
      OnModelUnboundListener<TieItem_, TieItem.Holder> listener);

  TieItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieItem_, TieItem.Holder> listener);

  TieItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TieItem_, TieItem.Holder> listener);

  TieItemBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  TieItemBuilder replyBean(TieDetailBean.ReplyListBean replyBean);

  TieItemBuilder canReply(boolean canReply);

  TieItemBuilder lastItem(boolean lastItem);

  TieItemBuilder showAccept(boolean showAccept);

  TieItemBuilder voiceTextHash(int voiceTextHash);

  TieItemBuilder currentPlayUrl(String currentPlayUrl);

  /**
   * `block` takes a two-argument callback, an Integer followed by an Object, whose result is
   * ignored as Unit.
   */
  TieItemBuilder block(Function2<? super Integer, Object, Unit> block);
}
