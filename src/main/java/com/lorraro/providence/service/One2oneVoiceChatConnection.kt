/*
 * Handles bind and unbind callbacks for the one-to-one voice chat service and stores its binder on
 * MyApplication as one2oneVoiceChatBinder. The field stays set while bound and is cleared on
 * disconnect, and get() returns one shared connection object.
 */
package com.lorraro.providence.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyApplication

class One2oneVoiceChatConnection : ServiceConnection {


    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        LogUtils.e("1to1Service", "onServiceConnected--${name?.shortClassName}")
        val m = Utils.getApp() as MyApplication
        m.one2oneVoiceChatBinder = service as One2oneVoiceChatService.MyBinder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtils.e("1to1Service", "onServiceDisconnected--${name?.shortClassName}")
        val m = Utils.getApp() as MyApplication
        // Runs when the connection to the service is lost, so callers stop using the old binder.
        m.one2oneVoiceChatBinder = null
    }


    companion object {
        // Lazily created shared instance
        private var instance: One2oneVoiceChatConnection? = null
            get() {
                if (field == null) {
                    field = One2oneVoiceChatConnection()
                }
                return field
            }
        fun get(): One2oneVoiceChatConnection {
            // The lazy getter always fills the field before returning, so the non-null assertion
            // holds.
            return instance!!
        }
    }
}
