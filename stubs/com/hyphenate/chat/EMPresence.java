// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMPresence: status per device, 1 = online.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMPresence {
    private final String publisher;
    private final Map<String, Integer> statusList = new HashMap<>();

    public EMPresence(String publisher, boolean online) {
        this.publisher = publisher;
        statusList.put("android", online ? 1 : 0);
    }

    public String getPublisher() {
        return publisher;
    }

    public Map<String, Integer> getStatusList() {
        return statusList;
    }
}
