/*
 * Chained setters for a conversation top-item row model: IDs, layout, lifecycle listeners, span
 * size, and the row's data and click callbacks. Each method returns the builder, so calls can be
 * chained.
 */
package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MineBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ConversationTopItemViewBuilder {
  /**
   * The id overloads turn a number, string or mix of them into the model's single ID, which Epoxy
   * uses to match rows between updates.
   */
  ConversationTopItemViewBuilder id(long id);

  ConversationTopItemViewBuilder id(long id1, long id2);

  ConversationTopItemViewBuilder id(CharSequence key);

  ConversationTopItemViewBuilder id(CharSequence key, long id);

  ConversationTopItemViewBuilder id(CharSequence key1, CharSequence... key2);

  ConversationTopItemViewBuilder id(Number... ids);

  ConversationTopItemViewBuilder layout(int layoutRes);

  /**
   * Listener types are tied to ConversationTopItemView_ and its Holder, so callbacks receive that
   * model and holder.
   */
  ConversationTopItemViewBuilder onBind(
      OnModelBoundListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener);

  ConversationTopItemViewBuilder onUnbind(
      OnModelUnboundListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener);

  ConversationTopItemViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener);

  ConversationTopItemViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ConversationTopItemView_, ConversationTopItemView.Holder> listener);

  ConversationTopItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

  ConversationTopItemViewBuilder mineBean(MineBean mineBean);

  /**
   * unReadMsgNum is a boxed Integer, so callers may pass null.
   */
  ConversationTopItemViewBuilder unReadMsgNum(Integer unReadMsgNum);

  ConversationTopItemViewBuilder myBlock(Function1<? super Integer, Unit> myBlock);

  ConversationTopItemViewBuilder descClick(Function1<? super String, Unit> descClick);

  ConversationTopItemViewBuilder bannerItemCLick(Function1<? super String, Unit> bannerItemCLick);
}
