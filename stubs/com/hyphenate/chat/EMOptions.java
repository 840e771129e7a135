// Stand-in for the Easemob (Hyphenate) IM SDK 4.x options com.hyphenate.chat.EMOptions.
package com.hyphenate.chat;

/**
 * getAutodownloadThumbnail always returns true in this stub because the field is fixed and has no
 * setter; in the SDK the option defaults to true and can be changed.
 */
public class EMOptions {
    private boolean requireAck = true;
    private boolean requireDeliveryAck;
    private final boolean autodownloadThumbnail = true;
    private boolean autoLogin = true;
    private String appKey;

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public boolean getAutodownloadThumbnail() {
        return autodownloadThumbnail;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
