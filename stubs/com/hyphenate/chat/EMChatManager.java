// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMChatManager: conversations kept in memory,
// sent messages stored and their status callback run; deliverIncoming(...) plays the server's part.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) return null;
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists) {
            c = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            conversations.put(id, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * Empty body: conversations exist only in memory here, while the SDK loads them from its local
     * database into memory.
     */
    public void loadAllConversations() {
    }

    synchronized void clear() {
        conversations.clear();
    }

    private static EMConversation.EMConversationType typeOf(EMMessage msg) {
        switch (msg.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    /** Stores the message in its conversation, marks it sent and runs its status callback (fails while logged out). */
    public void sendMessage(EMMessage msg) {
        EMClient client = EMClient.getInstance();
        if (msg.getFrom() == null) msg.setFrom(client.getCurrentUser());
        msg.setStatus(EMMessage.Status.INPROGRESS);
        // Like the SDK, cmd messages are not kept in a conversation.
        if (msg.getType() != EMMessage.Type.CMD) getConversation(msg.conversationId(), typeOf(msg), true).insertMessage(msg);
        if (!client.isConnected()) {
            msg.setStatus(EMMessage.Status.FAIL);
            if (msg.statusCallback != null) msg.statusCallback.onError(201, "not logged in");
            return;
        }
        msg.setStatus(EMMessage.Status.SUCCESS);
        msg.delivered = true;
        // The callback runs at once on the caller's thread, unlike the SDK, which sends in the
        // background and calls back later.
        if (msg.statusCallback != null) msg.statusCallback.onSuccess();
    }

    /**
     * Stand-in hook: hands an incoming message to the registered listeners as the server would.
     * Text and other messages are stored in their conversation (unread) and go to onMessageReceived;
     * cmd messages go to onCmdMessageReceived only.
     */
    public void deliverIncoming(EMMessage msg) {
        msg.setDirection(EMMessage.Direct.RECEIVE);
        msg.setStatus(EMMessage.Status.SUCCESS);
        if (msg.getTo() == null) msg.setTo(EMClient.getInstance().getCurrentUser());
        List<EMMessage> list = Collections.singletonList(msg);
        if (msg.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener l : listeners) l.onCmdMessageReceived(list);
            return;
        }
        msg.setUnread(true);
        getConversation(msg.conversationId(), typeOf(msg), true).insertMessage(msg);
        for (EMMessageListener l : listeners) l.onMessageReceived(list);
    }

    /**
     * deleteMessages is ignored: the conversation and its messages go together either way.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public void deleteConversationFromServer(String id, EMConversation.EMConversationType type, boolean isDeleteServerMessages, EMCallBack callBack) {
        deleteConversation(id, isDeleteServerMessages);
        if (callBack != null) callBack.onSuccess();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only flags the stored message; no read receipt is sent to the peer as the SDK does.
     */
    public void ackMessageRead(String to, String messageId) {
        EMConversation c = getConversation(to);
        EMMessage m = c == null ? null : c.getMessage(messageId, true);
        if (m != null) m.acked = true;
    }

    public void setVoiceMessageListened(EMMessage message) {
        if (message != null) message.setListened(true);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation c = getConversation(message.conversationId());
        if (c == null || c.getMessage(message.getMsgId(), false) == null) return false;
        c.insertMessage(message);
        for (EMMessageListener l : listeners) l.onMessageChanged(message, null);
        return true;
    }

    public void asyncRecallMessage(EMMessage message, EMCallBack callBack) {
        EMConversation c = getConversation(message.conversationId());
        if (c != null) c.removeMessage(message.getMsgId());
        // Always reports success; the SDK asks the server and can report an error.
        if (callBack != null) callBack.onSuccess();
    }

    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callBack) {
        callBack.onSuccess(getAllConversations());
    }

    /** The "server" history is what this process holds: newest first, before startMsgId, within the option's times. */
    public EMCursorResult<EMMessage> fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId) {
        return fetch(id, pageSize, startMsgId, null);
    }

    private EMCursorResult<EMMessage> fetch(String id, int pageSize, String startMsgId, EMFetchMessageOption option) {
        EMConversation c = getConversation(id);
        List<EMMessage> older = c == null ? new ArrayList<>() : c.loadMoreMsgFromDB(startMsgId, Integer.MAX_VALUE);
        if (option != null) {
            older.removeIf(m -> (option.startTime > 0 && m.getMsgTime() < option.startTime)
                    || (option.endTime > 0 && m.getMsgTime() > option.endTime));
        }
        Collections.reverse(older);
        List<EMMessage> page = new ArrayList<>(older.subList(0, Math.min(pageSize, older.size())));
        String cursor = page.size() < older.size() ? page.get(page.size() - 1).getMsgId() : "";
        return new EMCursorResult<>(page, cursor);
    }

    public void asyncFetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId,
                                          EMFetchMessageOption option, EMValueCallBack<EMCursorResult<EMMessage>> callBack) {
        callBack.onSuccess(fetch(id, pageSize, startMsgId, option));
    }

    /**
     * limit and cursor are ignored: every pinned conversation comes back in one page with an empty
     * cursor.
     */
    public void asyncFetchPinnedConversationsFromServer(int limit, String cursor, EMValueCallBack<EMCursorResult<EMConversation>> callBack) {
        List<EMConversation> pinned = new ArrayList<>();
        for (EMConversation c : getAllConversations().values()) if (c.isPinned()) pinned.add(c);
        callBack.onSuccess(new EMCursorResult<>(pinned, ""));
    }

    public void asyncPinConversation(String conversationId, boolean isPinned, EMCallBack callBack) {
        EMConversation c = getConversation(conversationId);
        if (c == null) {
            if (callBack != null) callBack.onError(500, "conversation not found");
            return;
        }
        c.pinned = isPinned;
        if (callBack != null) callBack.onSuccess();
    }
}
