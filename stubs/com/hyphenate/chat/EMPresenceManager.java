// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMPresenceManager: no presence server, so every
// user reads as offline and no update arrives.
package com.hyphenate.chat;

import com.hyphenate.EMPresenceListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMPresenceManager {
    EMPresenceManager() {
    }

    private List<EMPresence> of(List<String> users) {
        List<EMPresence> list = new ArrayList<>();
        for (String u : users) list.add(new EMPresence(u, false));
        return list;
    }

    public void fetchPresenceStatus(List<String> users, EMValueCallBack<List<EMPresence>> callBack) {
        callBack.onSuccess(of(users));
    }

    public void subscribePresences(List<String> users, long expiry, EMValueCallBack<List<EMPresence>> callBack) {
        callBack.onSuccess(of(users));
    }

    /** No presence update arrives in-process, so the listener is kept by nobody and never called. */
    public void addListener(EMPresenceListener listener) {
    }
}
