/*
 * Declares the chainable setters through which callers configure a TalkingReplyItem model, and
 * TalkingReplyItem_ implements every one of them. Each method returns the builder, so calls can be
 * strung together while building models in an Epoxy controller. The id overloads set the model's
 * stable identity, and layout and spanSizeOverride change how the row is inflated and sized. The
 * property setters carry the reply's display state, and the four listener setters attach bind,
 * unbind and visibility callbacks typed to TalkingReplyItem_ and its Holder.
 */
package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TalkingSpaceReplyBean;

import kotlin.jvm.functions.Function2;

/**
 * A builder interface to generate epoxy models from {@link com.lorraro.providence.epoxy.view.qa.TalkingReplyItem}.
 */
public interface TalkingReplyItemBuilder {

  TalkingReplyItemBuilder id(long id);

  TalkingReplyItemBuilder id(CharSequence key);

  TalkingReplyItemBuilder id(CharSequence key1, long key2);

  TalkingReplyItemBuilder id(CharSequence idHash1, CharSequence... idHash2);

  TalkingReplyItemBuilder id(Number... ids);

  TalkingReplyItemBuilder id(long id1, long id2);

  TalkingReplyItemBuilder layout(int layoutRes);

  TalkingReplyItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TalkingReplyItemBuilder voiceTextHash(int voiceTextHash);

  TalkingReplyItemBuilder currentPlayUrl(String currentPlayUrl);

  TalkingReplyItemBuilder lastItem(boolean lastItem);

  TalkingReplyItemBuilder replyBean(TalkingSpaceReplyBean replyBean);

  /**
   * The callback takes an Integer and an Object and returns Unit; TalkingReplyItem_ compares it
   * only by whether it is null.
   */
  TalkingReplyItemBuilder block(Function2<? super Integer, Object, kotlin.Unit> block);

  TalkingReplyItemBuilder canReply(boolean canReply);

  TalkingReplyItemBuilder showAccept(boolean showAccept);

  TalkingReplyItemBuilder onBind(OnModelBoundListener<TalkingReplyItem_, TalkingReplyItem.Holder> listener);

  TalkingReplyItemBuilder onUnbind(OnModelUnboundListener<TalkingReplyItem_, TalkingReplyItem.Holder> listener);

  TalkingReplyItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TalkingReplyItem_, TalkingReplyItem.Holder> listener);

  TalkingReplyItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TalkingReplyItem_, TalkingReplyItem.Holder> listener);
}
