package com.lorraro.providence

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Service that MainActivity starts with the push SDK's SERVICE_MESSAGE action to keep push
 * delivery alive; the push SDK itself is not available here, so it only stays started.
 */
class PushMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY
}
