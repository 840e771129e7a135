package com.lorraro.providence.util

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * 应用商店跳转
 * */
object AppStoreUtils {

    /**
     * 打开本应用详情页的Intent；没有能处理market链接的应用时返回null
     */
    @JvmStatic
    fun getAppStoreIntent(): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackageName()))
        // NEW_TASK lets callers start the intent from a non-activity Context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val resolved = Utils.getApp().packageManager.queryIntentActivities(intent, 0)
        return if (resolved.isNullOrEmpty()) null else intent
    }
}
