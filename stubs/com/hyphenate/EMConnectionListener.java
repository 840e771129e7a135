// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.EMConnectionListener (called on log-in and log-out).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
