// Stand-in for the Easemob (Hyphenate) IM SDK 4.x native conversation handle com.hyphenate.chat.adapter.EMAConversation (type only).
package com.hyphenate.chat.adapter;

public class EMAConversation {
}
