// Stand-in for the Easemob (Hyphenate) IM SDK 4.x entry point com.hyphenate.chat.EMClient: in-process, log-in and
// log-out always succeed and call the connection listeners.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPresenceManager presenceManager = new EMPresenceManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMMultiDeviceListener> multiDeviceListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private volatile boolean connected;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the options and sets up directories; no SDK engine or server connection is
     * started.
     */
    public void init(Context context, EMOptions options) {
        if (options != null) this.options = options;
        if (context != null) PathUtil.getInstance().initDirs(context.getFilesDir());
    }

    public EMOptions getOptions() {
        return options;
    }

    /**
     * Accepts any name and ignores the password, succeeding at once; the real SDK authenticates
     * against the server and may fail.
     */
    public void login(String username, String password, EMCallBack callBack) {
        currentUser = username;
        connected = true;
        for (EMConnectionListener l : connectionListeners) l.onConnected();
        if (callBack != null) callBack.onSuccess();
    }

    /**
     * unbindToken is ignored; chat conversations are dropped from memory.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        connected = false;
        chatManager.clear();
        if (callBack != null) callBack.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPresenceManager presenceManager() {
        return presenceManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
        if (listener != null && !multiDeviceListeners.contains(listener)) multiDeviceListeners.add(listener);
    }

    public void removeMultiDeviceListener(EMMultiDeviceListener listener) {
        multiDeviceListeners.remove(listener);
    }

    /** Stand-in hook: another device of this user changed a conversation (e.g. EMMultiDeviceListener.CONVERSATION_PINNED). */
    public void deliverConversationEvent(int event, String conversationId, EMConversation.EMConversationType type) {
        EMConversation c = chatManager.getConversation(conversationId);
        if (c != null && event == EMMultiDeviceListener.CONVERSATION_PINNED) c.pinned = true;
        if (c != null && event == EMMultiDeviceListener.CONVERSATION_UNPINNED) c.pinned = false;
        for (EMMultiDeviceListener l : multiDeviceListeners) l.onConversationEvent(event, conversationId, type);
    }
}
