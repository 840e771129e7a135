/*
 * Declares the chainable setters for a system-conversation row model. Each setter returns the
 * builder, so the row can be set up in one expression before it is added to an Epoxy controller.
 * Unlike the conversation item builder, it takes the last message text and a message count instead
 * of a conversation object. It also adds an itemType int and takes a myBlock whose second argument
 * is any Object rather than an EMConversation.
 */
package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.hyphenate.chat.EMConversation;
import com.lorraro.providence.mvvm.vm.MessageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ConversationSysViewBuilder {

    ConversationSysViewBuilder lastMsg(String lastMsg);

    /**
     * msgCount takes a boxed Integer, so a caller may pass null.
     */
    ConversationSysViewBuilder msgCount(Integer msgCount);

    ConversationSysViewBuilder batchDeletionMode(boolean batchDeletionMode);

    ConversationSysViewBuilder checked(boolean checked);

    ConversationSysViewBuilder myBlock(Function2<? super Integer, Object, Unit> myBlock);

    ConversationSysViewBuilder checkedBoxListener(
            Function2<? super Boolean, ? super EMConversation, Unit> checkedBoxListener);

    ConversationSysViewBuilder itemType(int itemType);

    ConversationSysViewBuilder messageViewModel(MessageViewModel vm);

    /**
     * These id overloads match those on EpoxyModel, so the row can be keyed by a number, several
     * numbers, a string, or a string with a number.
     */
    ConversationSysViewBuilder id(long id);

    ConversationSysViewBuilder id(Number... idHash);

    ConversationSysViewBuilder id(long id1, long id2);

    ConversationSysViewBuilder id(CharSequence key);

    ConversationSysViewBuilder id(CharSequence key1, CharSequence... key2);

    ConversationSysViewBuilder id(CharSequence key, long id);

    ConversationSysViewBuilder layout(int layoutRes);

    ConversationSysViewBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback callback);

    ConversationSysViewBuilder onBind(OnModelBoundListener<ConversationSysView_, ConversationSysView.Holder> listener);

    ConversationSysViewBuilder onUnbind(OnModelUnboundListener<ConversationSysView_, ConversationSysView.Holder> listener);

    ConversationSysViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ConversationSysView_, ConversationSysView.Holder> listener);

    ConversationSysViewBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ConversationSysView_, ConversationSysView.Holder> listener);
}
