// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.EMPresenceListener (SAM-convertible).
package com.hyphenate;

import com.hyphenate.chat.EMPresence;

import java.util.List;

public interface EMPresenceListener {
    void onPresenceUpdated(List<EMPresence> presences);
}
