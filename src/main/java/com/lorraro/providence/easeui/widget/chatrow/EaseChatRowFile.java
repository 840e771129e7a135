/*
 * Maps the message's send status onto the two status views: the progress bar shows while the
 * message is created or in progress, the failure mark only on FAIL, and any other status hides
 * both.
 */
package com.lorraro.providence.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/** Base of rows whose message carries a file: shows sending progress and the failure mark by status. */
public abstract class EaseChatRowFile extends EaseChatRow {
    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // A null message leaves the views as they are.
        if (msg == null) return;
        EMMessage.Status status = msg.status();
        boolean busy = status == EMMessage.Status.CREATE || status == EMMessage.Status.INPROGRESS;
        if (progressBar != null) progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        if (statusView != null) statusView.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }
}
