/*
 * Handles notification button broadcasts by switching on the "Type" string extra among
 * "playOrPause", "next" and "previous"; a missing or unknown type matches no branch.
 */
package com.lorraro.providence.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * MP3通知栏点击接收器
 */
class Mp3NotificationClickBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.getStringExtra("Type")) {
            "playOrPause" -> {
            }

            "next" -> {
            }

            "previous" -> {
            }
        }
    }
}
