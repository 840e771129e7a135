package com.lorraro.providence.easeui.model

import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Vibrator
import com.blankj.utilcode.util.Utils
import com.hyphenate.chat.EMMessage

/** Alerts for new messages: vibration plus the default notification tone, at most once a second. */
class EaseNotifier {
    private var lastAlertTime = 0L

    fun vibrateAndPlayTone(message: EMMessage?) {
        if (message == null || System.currentTimeMillis() - lastAlertTime < 1000) return
        lastAlertTime = System.currentTimeMillis()
        val app = Utils.getApp()
        try {
            (app.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(longArrayOf(0, 180, 80, 120), -1)
            RingtoneManager.getRingtone(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Removes the message notification (id 1, see Context.showNotification). */
    fun reset() {
        lastAlertTime = 0L
        (Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(1)
    }
}
