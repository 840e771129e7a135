/*
 * Handles bind and unbind callbacks for the live room chat service and stores its binder on the
 * MyApplication instance. Other code then reaches that service through liveRoomVoiceChatBinder
 * while the binding is live, and through a single shared connection object from get().
 */
package com.lorraro.providence.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyApplication

class LiveRoomVoiceChatConnection : ServiceConnection {


    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        LogUtils.e(
            "1to1Service",
            "onServiceConnected--${name?.shortClassName}"
        )
        val m = Utils.getApp() as MyApplication
        m.liveRoomVoiceChatBinder = service as LiveRoomChatService.MyBinder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtils.e(
            "1to1Service",
            "onServiceDisconnected--${name?.shortClassName}"
        )
        val m = Utils.getApp() as MyApplication
        // Android calls this when the connection to the service is lost, so the binder is cleared
        // and callers can see the service is gone.
        m.liveRoomVoiceChatBinder = null
    }


    companion object {
        // Lazily created shared instance
        private var instance: LiveRoomVoiceChatConnection? = null
            get() {
                if (field == null) {
                    field = LiveRoomVoiceChatConnection()
                }
                return field
            }
        fun get(): LiveRoomVoiceChatConnection {
            // The getter above creates the instance on first read, so this non-null assertion
            // cannot fail.
            return instance!!
        }
    }
}
