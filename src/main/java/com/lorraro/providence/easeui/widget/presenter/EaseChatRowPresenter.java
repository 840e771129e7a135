/*
 * createChatRow must run before setup, because setup binds through the row it stored. Setup runs
 * the full bind, reports a sent message still in CREATE or INPROGRESS to the list's listener, then
 * applies the send status through updateView. The presenter passes itself as the row's action
 * callback, so subclasses react to bubble taps by overriding onBubbleClick, whose default does
 * nothing.
 */
package com.lorraro.providence.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.lorraro.providence.easeui.model.styles.EaseMessageListItemStyle;
import com.lorraro.providence.easeui.widget.EaseChatMessageList;
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow;

/** Builds one chat row and binds it to each message the list hands it; a sent message still in flight is reported to the list. */
public abstract class EaseChatRowPresenter implements EaseChatRow.EaseChatRowActionCallback {
    private EaseChatRow chatRow;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener,
                      EaseMessageListItemStyle itemStyle) {
        // A null message leaves the row bound to its previous message.
        if (message == null) return;
        chatRow.setUpView(message, position, itemClickListener, this, itemStyle);
        if (message.direct() == EMMessage.Direct.SEND && itemClickListener != null
                && (message.status() == EMMessage.Status.INPROGRESS || message.status() == EMMessage.Status.CREATE)) {
            itemClickListener.onMessageInProgress(message);
        }
        chatRow.updateView(message);
    }

    protected EaseChatRow getChatRow() {
        return chatRow;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    @Override
    public void onBubbleClick(EMMessage message) {
    }
}
