// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMChatRoomManager: rooms held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new ConcurrentHashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    /** Joining a room keeps it known here; its name is its id. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callBack) {
        // Succeeds at once on the caller's thread without any server.
        EMChatRoom room = rooms.computeIfAbsent(roomId, id -> new EMChatRoom(id, id));
        callBack.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        if (roomId != null) rooms.remove(roomId);
    }

    /**
     * Listeners are only stored; nothing here ever calls them.
     */
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

}
