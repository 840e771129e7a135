package com.lorraro.providence

import android.app.Activity
import com.blankj.utilcode.util.LogUtils

/**
 * Stands in for the Huawei push token helper: no HMS core is available here, so there is never a
 * token to register.
 */
class HMSPushHelper private constructor() {

    fun getHMSToken(activity: Activity?) {
        LogUtils.d("HMSPushHelper", "no HMS push service, no token")
    }

    companion object {
        private val helper by lazy { HMSPushHelper() }

        @JvmStatic
        fun getInstance(): HMSPushHelper = helper
    }
}
