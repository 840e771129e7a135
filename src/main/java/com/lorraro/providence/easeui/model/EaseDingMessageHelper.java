/*
 * Recognises marked messages by a boolean attribute, and isDingMessage returns false for null. A
 * listener is kept per message id, and setUserUpdateListener registers one only for marked
 * messages. Registering again for the same id replaces the earlier listener. Listeners are held
 * through weak references, so registering does not keep them alive. Registration is synchronized
 * on the singleton.
 */
package com.lorraro.providence.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Group read-receipt ("ding") messages: which messages ask for acks, and the row to tell when readers change. */
public class EaseDingMessageHelper {
    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();
    private static final String KEY_DING = "EMDingMessage";

    private final Map<String, WeakReference<IAckUserUpdateListener>> listeners = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message != null && message.getBooleanAttribute(KEY_DING, false);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        if (message == null || !isDingMessage(message)) return;
        listeners.put(message.getMsgId(), new WeakReference<>(listener));
    }

}
