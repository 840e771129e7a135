/*
 * Holds the binding shared by all chat rows. The constructor only stores the context, first
 * message, position and adapter; the first setUpView or updateView calls the subclass's
 * onInflateView and onFindViewById once and looks up the shared views by id. Each bind then sets
 * the time label, avatar and bubble background, calls onSetUpView and wires clicks to the item
 * listener or the presenter's action callback, while updateView passes status changes to
 * onViewUpdate. A shared view missing from a subclass layout stays null and its step is skipped.
 */
package com.lorraro.providence.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.lorraro.providence.R;
import com.lorraro.providence.easeui.model.styles.EaseMessageListItemStyle;
import com.lorraro.providence.easeui.widget.EaseChatMessageList;

import java.util.Date;

/**
 * Base of every chat row. Subclasses inflate their layout into this view and bind the message;
 * the base finds the shared parts (time, avatar, bubble, send progress, failure mark, read and
 * delivered labels) by id where the layout has them, and routes their clicks.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected static final String TAG = "EaseChatRow";
    /** Messages closer than this share one time label. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;
    protected TextView deliveredView;

    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;
    protected EaseMessageListItemStyle itemStyle;
    private EaseChatRowActionCallback actionCallback;
    private boolean inflated;

    public interface EaseChatRowActionCallback {
        void onBubbleClick(EMMessage message);
    }

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates on first bind rather than in the constructor, so that field initializers of
     * Kotlin subclasses (which run after this constructor) do not wipe the views found.
     */
    private void initView() {
        if (inflated) return;
        inflated = true;
        onInflateView();
        // findViewById gives null for ids the subclass layout lacks; every later use checks for
        // null.
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        ackedView = findViewById(R.id.tv_ack);
        deliveredView = findViewById(R.id.tv_delivered);
        onFindViewById();
    }

    public EMMessage getMessage() {
        return message;
    }

    /** Binds the row to a (possibly recycled) message. */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener,
                          EaseChatRowActionCallback actionCallback, EaseMessageListItemStyle itemStyle) {
        // Fields are stored before initView so the hooks it calls, and setUpBaseView after it, see
        // the message being bound.
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.actionCallback = actionCallback;
        this.itemStyle = itemStyle;
        initView();
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    /** Called when the message's send status changes. */
    public void updateView(EMMessage msg) {
        // Inflating here too lets updateView work even when no setUpView has run yet.
        initView();
        onViewUpdate(msg);
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            // The previous list item decides the label; the first row, or a row with no adapter,
            // always shows its time.
            Object prev = position > 0 && adapter != null ? adapter.getItem(position - 1) : null;
            // Example: a message 299,000 ms after the previous one is under the 300,000 ms gap, so
            // its label hides; at 300,000 ms it shows. abs makes the order of the two times
            // irrelevant.
            if (prev instanceof EMMessage && Math.abs(message.getMsgTime() - ((EMMessage) prev).getMsgTime()) < TIME_GAP) {
                timeStampView.setVisibility(View.GONE);
            } else {
                timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            }
        }
        if (userAvatarView != null) {
            // With no style the avatar shows.
            boolean show = itemStyle == null || itemStyle.isShowAvatar();
            userAvatarView.setVisibility(show ? View.VISIBLE : View.GONE);
            String avatar = message.getStringAttribute("avatar_url", "");
            // The address comes from the message's avatar_url attribute; clearing when the avatar
            // is hidden or has no address stops a recycled row from keeping the previous message's
            // picture or an unfinished load.
            if (show && !TextUtils.isEmpty(avatar)) Glide.with(context).load(avatar).into(userAvatarView);
            else Glide.with(context).clear(userAvatarView);
        }
        if (bubbleLayout != null && itemStyle != null) {
            // Sent messages take the style's own-bubble background, others the other-bubble one; a
            // null entry leaves the background unchanged.
            if (message.direct() == EMMessage.Direct.SEND) {
                if (itemStyle.getMyBubbleBg() != null) bubbleLayout.setBackground(itemStyle.getMyBubbleBg());
            } else if (itemStyle.getOtherBubbleBg() != null) {
                bubbleLayout.setBackground(itemStyle.getOtherBubbleBg());
            }
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                // A true result from the list listener consumes the tap; otherwise the presenter's
                // callback runs.
                if (itemClickListener != null && itemClickListener.onBubbleClick(message)) return;
                if (actionCallback != null) actionCallback.onBubbleClick(message);
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onBubbleLongClick(v, message);
                // Long clicks are consumed even with no listener set, so they never also fire a
                // normal click.
                return true;
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onResendClick(message);
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                // Avatar taps pass the sender id, not the message.
                if (itemClickListener != null) itemClickListener.onUserAvatarClick(message.getFrom());
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onUserAvatarLongClick(message.getFrom());
                return true;
            });
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();
}
