// Stand-in for the Easemob (Hyphenate) IM SDK 4.x message body base com.hyphenate.chat.EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
