// Stand-in for the Easemob (Hyphenate) IM SDK 4.x do-not-disturb setting com.hyphenate.chat.EMSilentModeResult (none set).
package com.hyphenate.chat;

public class EMSilentModeResult {
}
