// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMContactManager: this user has no other device.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    EMContactManager() {
    }

    public void asyncGetSelfIdsOnOtherPlatform(EMValueCallBack<List<String>> callBack) {
        callBack.onSuccess(new ArrayList<>());
    }
}
