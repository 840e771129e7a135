/*
 * Only result 0 opens the top-up page, using the activity captured at construction and the
 * argument 1; other values do nothing.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import com.lorraro.providence.ext.startTopUpActivity

internal class TopUpCallback(private val chatListener: ChatListListener,private val topActivity: Activity):(Int?)->Unit {
    override fun invoke(it: Int?) {
        if (it==0) {
            chatListener.startTopUpActivity(topActivity, 1)
        }
    }
}
