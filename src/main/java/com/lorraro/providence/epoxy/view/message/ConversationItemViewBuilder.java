/*
 * Declares the chainable setters for a conversation row model. Each call stores one value and
 * returns the builder, so a caller can configure a whole row in one expression before adding it to
 * an Epoxy controller. ConversationItemView_ implements this interface and narrows every return
 * type to itself. The row data (the conversation, its online-status bean, the deletion-mode,
 * checked and divider flags, and the view model) and two callbacks sit beside Epoxy's own id,
 * layout, span and lifecycle-listener methods.
 */
package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.hyphenate.chat.EMConversation;
import com.lorraro.providence.entity.OnLineStatusBean;
import com.lorraro.providence.mvvm.vm.MessageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ConversationItemViewBuilder {

    ConversationItemViewBuilder bean(EMConversation bean);

    ConversationItemViewBuilder extBean(OnLineStatusBean bean);

    ConversationItemViewBuilder batchDeletionMode(boolean batchDeletionMode);

    ConversationItemViewBuilder checked(boolean checked);

    ConversationItemViewBuilder showDivider(boolean showDivider);

    /**
     * myBlock receives an Integer plus the conversation. ConversationItemView_ stores it as is and
     * compares it with equals when models are diffed.
     */
    ConversationItemViewBuilder myBlock(
            Function2<? super Integer, ? super EMConversation, Unit> myBlock);

    ConversationItemViewBuilder checkedBoxListener(
            Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener);

    ConversationItemViewBuilder messageViewModel(MessageViewModel model);

    ConversationItemViewBuilder id(long id);

    /**
     * Several id overloads let a row be keyed by a number, a pair, a string or a mix of these.
     * ConversationItemView_ passes each one unchanged to EpoxyModel.id.
     */
    ConversationItemViewBuilder id(Number... idHash);

    ConversationItemViewBuilder id(long id1, long id2);

    ConversationItemViewBuilder id(CharSequence key);

    ConversationItemViewBuilder id(CharSequence key1, CharSequence... key2);

    ConversationItemViewBuilder id(CharSequence key, long id);

    ConversationItemViewBuilder layout(int layoutRes);

    ConversationItemViewBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback callback);

    ConversationItemViewBuilder onBind(
            OnModelBoundListener<ConversationItemView_, ConversationItemView.Holder> listener);

    ConversationItemViewBuilder onUnbind(
            OnModelUnboundListener<ConversationItemView_, ConversationItemView.Holder> listener);

    ConversationItemViewBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ConversationItemView_, ConversationItemView.Holder> listener);

    ConversationItemViewBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ConversationItemView_, ConversationItemView.Holder> listener);
}
