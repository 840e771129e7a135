package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMConnectionListener
import com.lorraro.providence.dialog.CommonDialog

/**
 * IM connection state of MainActivity: a reconnect resyncs an open chat; losing the account to
 * another device (or the server removing it) asks the user to log in again.
 */
class MyConnectionListener(private val activity: MainActivity) : EMConnectionListener {

    override fun onConnected() {
        activity.runOnUiThread { ConnectedAction() }
    }

    override fun onDisconnected(errorCode: Int) {
        LogUtils.e("EMConnection", "onDisconnected $errorCode")
        val text = when (errorCode) {
            USER_LOGIN_ANOTHER_DEVICE, USER_KICKED_BY_OTHER_DEVICE -> "您的账号已在其他设备登录"
            USER_REMOVED -> "您的账号已被移除"
            USER_KICKED_BY_CHANGE_PASSWORD -> "您的账号密码已修改"
            else -> return
        }
        activity.runOnUiThread {
            val top = ActivityUtils.getTopActivity() ?: activity
            val dialog = CommonDialog.instance
            dialog.showInActivity(top)
            dialog.title("$text，请重新登录")
            dialog.enterText("知道了")
            dialog.cancelText("重新登录")
            dialog.setOnClick(DisconnectedHandler(this))
        }
    }

    private companion object {
        // Easemob EMError codes.
        const val USER_LOGIN_ANOTHER_DEVICE = 206
        const val USER_REMOVED = 207
        const val USER_KICKED_BY_CHANGE_PASSWORD = 216
        const val USER_KICKED_BY_OTHER_DEVICE = 217
    }
}
