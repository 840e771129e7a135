/*
 * Sets the unread-count badge on the app's launcher icon by detecting the device ROM and using
 * that launcher's own channel: a broadcast intent, a content-provider call or a provider insert.
 * showNotificationBadge is the only public entry point. Each private setter builds its payload
 * from the package name and, in most cases, from the launcher activity class found through the
 * package manager's launch intent. Setters report success as a Boolean, but only one ROM branch
 * acts on it, to try a second channel.
 */
package com.lorraro.providence.util

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.RomUtils

class BadgeUtils {

    companion object {
        /**
         * 应用内的桌面图标消息数量显示
         */
        fun showNotificationBadge(count: Int, context: Context?) {
            // The first matching ROM check wins. On a device that matches none, nothing is sent
            // and no error is raised.
            when {
                RomUtils.isHuawei() -> {
                    setHuaweiBadge(count, context)
                }
                RomUtils.isSamsung() -> {
                    setSamsungBadge(count, context)
                }
                RomUtils.isLenovo() -> {
                    setZukBadge(count, context)
                }
                RomUtils.isHtc() -> {
                    setHTCBadge(count, context)
                }
                RomUtils.isSony() -> {
                    setSonyBadge(count, context)
                }
                RomUtils.isOppo() -> {
                    // The second channel runs only when the first returns false, which happens
                    // only if its provider call throws.
                    if (!setOPPOBadge(count, context)) {
                        setOPPOBadge2(count, context)
                    }
                }
                RomUtils.isVivo() -> {
                    setVivoBadge(count, context)
                }
            }
        }

        //vivo设置数量
        private fun setVivoBadge(count: Int, context: Context?): Boolean {
            // Returns false when no launcher class is found, which includes a null context. True
            // means the broadcast was sent, not that a launcher handled it.
            var result = false
            try {
                val launcherClassName = getLauncherClassName(context)
                if (TextUtils.isEmpty(launcherClassName)) {
                    return result
                }
                val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                intent.putExtra(
                    "packageName",
                    context?.packageName
                )
                intent.putExtra("className", launcherClassName)
                intent.putExtra("notificationNum", count)
                context?.sendBroadcast(intent)
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        //OPPO设置桌面图标消息数量
        private fun setOPPOBadge(count: Int, context: Context?): Boolean {
            // Starts true, so a null context, which skips the call, still counts as success. Only
            // a thrown exception flips it to false.
            var result = true
            try {
                val bundle = Bundle()
                bundle.putInt("app_badge_count", count)
                context?.contentResolver?.call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", count.toString(), bundle
                )
            } catch (e: Exception) {
                result = false
                e.printStackTrace()
            }
            return result
        }

        //OPPO设置桌面图标消息数量（新)
        private fun setOPPOBadge2(count: Int, context: Context?): Boolean {
            var result = false
            try {
                val intent = Intent("com.oppo.unsettledevent")
                intent.putExtra("packageName", context?.packageName)
                intent.putExtra("number", count)
                intent.putExtra("upgradeNumber", count)
                val packageManager = context?.packageManager
                if (packageManager != null) {
                    // Broadcasts only if some receiver is registered for this action. Otherwise it
                    // falls back to the same provider call as the first variant, but with a null
                    // argument.
                    val resolveInfoList = packageManager.queryBroadcastReceivers(intent, 0)
                    if (resolveInfoList.size > 0) {
                        context?.sendBroadcast(intent)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("app_badge_count", count)
                        context?.contentResolver?.call(
                            Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount", null, bundle
                        )
                    }
                    // Reached whenever a package manager exists and nothing threw, whichever
                    // channel was used. A null context leaves the result false.
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        //索尼手机设置桌面Launcher图标数字
        private fun setSonyBadge(count: Int, context: Context?): Boolean {
            val launchClassName = getLauncherClassName(context)
            var result = false
            // Both the provider write and the broadcast fallback need the launcher activity class
            // and a context, so if either is missing the method returns false before any attempt.
            if (TextUtils.isEmpty(launchClassName) || context == null) {
                return result
            }
            try {
                //通过桌面的ContentProvider写入角标
                val values = ContentValues()
                values.put("badge_count", count) //显示的数字
                values.put("package_name", context.packageName) //应用的包名
                values.put("activity_name", launchClassName) //应用启动Activity 类名（含全路径）
                context.contentResolver.insert(
                    Uri.parse("content://com.sonymobile.home.resourceprovider/badge"), values
                )
                result = true
            } catch (e: Throwable) {
                //写入失败时改为发送广播
                try {
                    // Any Throwable from the insert leads here. The broadcast carries a show flag
                    // and the count as text: count 0 sends show false and "0", while count 5 sends
                    // show true and "5".
                    val intent2 = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                    intent2.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0) //是否显示
                    intent2.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launchClassName) //启动页
                    intent2.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count.toString()) //数字
                    intent2.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.packageName) //包名
                    context.sendBroadcast(intent2)
                    result = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }

        //htc手机设置桌面Launcher图标数字
        private fun setHTCBadge(count: Int, context: Context?): Boolean {
            var result = false
            try {
                // Needs the full component rather than just the class name. Without a launch
                // intent it returns false before sending anything.
                val componentName = getLauncherComponentName(context) ?: return result
                val intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
                // The short flattened form is package/class, with the class shortened to start
                // with a dot when it lies inside the package.
                intent.putExtra("com.htc.launcher.extra.COMPONENT", componentName.flattenToShortString())
                intent.putExtra("com.htc.launcher.extra.COUNT", count)
                context?.sendBroadcast(intent)

                // A second broadcast carrying the package and count is also sent, so both go out
                // on every call.
                val intent2 = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
                intent2.putExtra("packagename", componentName.packageName)
                intent2.putExtra("count", count)
                context?.sendBroadcast(intent2)
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        //联想ZUK设置桌面Launcher图标数字
        private fun setZukBadge(count: Int, context: Context?): Boolean {
            var result = false
            try {
                val bundle = Bundle()
                // An empty id list goes with the count. Success is judged only by the provider
                // returning a non-null Bundle, so a null context yields false.
                bundle.putStringArrayList("app_shortcut_custom_id", ArrayList())
                bundle.putInt("app_badge_count", count)
                val bundle2 = context?.contentResolver?.call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, bundle
                )
                if (bundle2 != null) {
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        //Samsung设置桌面Launcher图标数字
        private fun setSamsungBadge(count: Int, context: Context?): Boolean {
            // Same shape as the broadcast-based setter above: an empty launcher class returns
            // false, and true only records that the broadcast was sent.
            var result = false
            try {
                val launcherClassName = getLauncherClassName(context)
                if (TextUtils.isEmpty(launcherClassName)) {
                    return result
                }
                val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                intent.putExtra("badge_count", count)
                intent.putExtra(
                    "badge_count_package_name",
                    context?.packageName
                )
                intent.putExtra("badge_count_class_name", launcherClassName)
                context?.sendBroadcast(intent)
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        //华为设置桌面Launcher图标数字
        private fun setHuaweiBadge(count: Int, context: Context?): Boolean {
            // Skips the provider call and returns false when no launcher class is found. Otherwise
            // it returns true if the call does not throw, whatever the launcher does with it.
            var result = false
            try {
                val launcherClassName = getLauncherClassName(context) ?: ""
                if (TextUtils.isEmpty(launcherClassName)) {
                    return result
                }
                val bundle = Bundle()
                bundle.putString("package", context?.packageName)
                bundle.putString("class", launcherClassName)
                bundle.putInt("badgenumber", count)
                context?.contentResolver?.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle
                )
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Returns an empty string, never null, when the component cannot be resolved, so callers
         * test the result with TextUtils.isEmpty.
         */
        private fun getLauncherClassName(context: Context?): String {
            val componentName = getLauncherComponentName(context)
            return componentName?.className ?: ""
        }

        /**
         * Resolves this app's launch activity through the package manager. Returns null when the
         * context, package manager, launch intent or its component is missing.
         */
        private fun getLauncherComponentName(context: Context?): ComponentName? {
            val packageManager = context?.packageManager
            val intent = context?.packageName?.let {
                packageManager?.getLaunchIntentForPackage(
                    it
                )
            }
            return intent?.component
        }
    }

}
