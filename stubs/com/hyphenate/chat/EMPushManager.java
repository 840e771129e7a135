// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMPushManager.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public class EMPushManager {
    EMPushManager() {
    }

    public void getSilentModeForAll(EMValueCallBack<EMSilentModeResult> callBack) {
        callBack.onSuccess(new EMSilentModeResult());
    }
}
