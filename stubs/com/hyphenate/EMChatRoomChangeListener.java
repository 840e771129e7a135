// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.EMChatRoomChangeListener: chat-room member events.
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);
}
