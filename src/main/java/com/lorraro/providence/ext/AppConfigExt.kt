package com.lorraro.providence.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.UpdateDialog
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.util.HXUser
import com.lorraro.providence.util.findHxUserFirstData

/** Keeps the system config as JSON in the HXUser row "systeminfobean", as the splash page does. */
fun Any.saveSystemInfoData(bean: SystemInfoBean?) {
    bean ?: return
    save(HXUser().apply {
        uid = MyConstants.SYSTEM_INFO_BEAN
        name = GsonUtils.toJson(bean)
        avatar = ""
    })
}

/** The system config in memory, else the stored one; block runs only when there is one. */
fun Any.getSystemInfoData(block: ((SystemInfoBean) -> Unit)? = null): SystemInfoBean? {
    val bean = MyConstants.SYSTEM_BEAN ?: findHxUserFirstData(MyConstants.SYSTEM_INFO_BEAN)?.name
        ?.let { try { GsonUtils.fromJson(it, SystemInfoBean::class.java) } catch (e: Exception) { null } }
    bean?.let { block?.invoke(it) }
    return bean
}

fun Any.applyAppUpdateConfig(bean: SystemInfoBean?) {
    bean ?: return
    MyConstants.AndroidServerVersion = bean.AndroidVersion ?: ""
    MyConstants.AndroidUpgradeDesc = bean.AndroidUpgradeDesc ?: ""
    MyConstants.AndroidForcedUpdate = bean.AndroidForcedUpdate ?: "0"
    MyConstants.AndroidPackageURL = bean.AndroidPackageURL ?: ""
}

/** True when the server's Android version is above the installed one, part by part ("7.10" > "7.9"). */
fun Any.hasNewAppVersion(): Boolean {
    val server = MyConstants.AndroidServerVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val local = (AppUtils.getAppVersionName() ?: "").split(".").map { it.trim().toIntOrNull() ?: 0 }
    if (MyConstants.AndroidServerVersion.isBlank()) return false
    for (i in 0 until maxOf(server.size, local.size)) {
        val s = server.getOrElse(i) { 0 }
        val l = local.getOrElse(i) { 0 }
        if (s != l) return s > l
    }
    return false
}

/** Opens the latest installer's address in the browser. */
fun Any.downloadLatestAppPackage(context: Context?) {
    val url = MyConstants.AndroidPackageURL
    if (context == null || url.isBlank()) return
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        showShortMsg("未找到可打开下载地址的应用")
    }
}

/** Offers the update when there is one; a forced update cannot be declined. */
fun Any.updateAppVersion(activity: Activity?, onDownload: (String) -> Unit) {
    if (activity == null || !hasNewAppVersion()) return
    val forced = MyConstants.AndroidForcedUpdate == "1"
    UpdateDialog.getInstance().apply {
        showInActivity(activity)
        titleTop("发现新版本 ${MyConstants.AndroidServerVersion}")
        title(MyConstants.AndroidUpgradeDesc)
        enterText("立即更新")
        cancelText("以后再说")
        if (forced) {
            cancleGone()
            cancelable(false)
        }
        setOnClick {
            if (it == 0) {
                downloadLatestAppPackage(activity)
                onDownload(MyConstants.AndroidPackageURL)
            }
        }
    }
}

fun findActivityOrNull(context: Context?): Activity? {
    var c = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}

fun hostActivityWindow(dialog: Dialog): Window? = findActivityOrNull(dialog.context)?.window

private fun Window.lightNavIcons(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR != 0

private fun Window.setNavBar(color: Int, lightIcons: Boolean) {
    navigationBarColor = color
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (lightIcons) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    }
}

fun snapshotNavBarColor(window: Window): NavBarColorSnapshot =
    NavBarColorSnapshot(window.navigationBarColor, window.lightNavIcons())

fun restoreNavBarColor(window: Window, snapshot: NavBarColorSnapshot?) {
    snapshot ?: return
    window.setNavBar(snapshot.color, snapshot.lightIcons)
}

/** A white navigation bar with dark icons under a bottom dialog, on the dialog and its host page. */
fun applyBottomDialogWhiteNav(dialog: Dialog) {
    dialog.window?.setNavBar(Color.WHITE, true)
    hostActivityWindow(dialog)?.setNavBar(Color.WHITE, true)
}

/** A white navigation bar with dark icons on this dialog's own window. */
fun AppCompatDialog?.enableWhiteNavBarWhileShowing() {
    this?.window?.setNavBar(Color.WHITE, true)
}
