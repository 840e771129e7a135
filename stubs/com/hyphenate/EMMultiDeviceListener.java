// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.EMMultiDeviceListener.
package com.hyphenate;

import com.hyphenate.chat.EMConversation;

import java.util.List;

public interface EMMultiDeviceListener {
    int CONVERSATION_PINNED = 60;
    int CONVERSATION_UNPINNED = 61;
    int CONVERSATION_DELETED = 62;

    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);

    default void onConversationEvent(int event, String conversationId, EMConversation.EMConversationType type) {
    }
}
