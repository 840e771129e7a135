/*
 * Opens a map app at a destination: openMapNavApp picks one of three URI schemes with its package
 * name, confirms that package through isAppInstalled, then starts an ACTION_VIEW intent;
 * hasAnyMapNavApp checks the same three packages.
 */
package com.lorraro.providence.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorraro.providence.dialog.TcmNavMapDialog

/**
 * 检测应用是否安装
 */
fun Context.isAppInstalled(packageName: String): Boolean {
    // getPackageInfo throws when the package is absent, and any exception counts as not installed.
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 打开指定地图应用导航
 * @return 是否成功拉起
 */
fun Context.openMapNavApp(
    app: TcmNavMapDialog.MapApp,
    lat: Double,
    lng: Double,
    name: String
): Boolean {
    // A blank name falls back to a default label; encoding keeps spaces or & from breaking the
    // query string.
    val encodedName = Uri.encode(name.ifBlank { "目的地" })
    val (uri, pkg) = when (app) {
        TcmNavMapDialog.MapApp.AMAP -> {
            val u = "androidamap://viewMap?" +
                    "sourceApplication=${Uri.encode("高人汇")}" +
                    "&poiname=$encodedName&lat=$lat&lon=$lng&dev=0"
            u to "com.autonavi.minimap"
        }
        TcmNavMapDialog.MapApp.BAIDU -> {
            val u = "baidumap://map/direction?" +
                    "destination=name:$encodedName|latlng:$lat,$lng&coord_type=gcj02" +
                    "&mode=driving&src=gaoren"
            u to "com.baidu.BaiduMap"
        }
        TcmNavMapDialog.MapApp.TENCENT -> {
            val u = "qqmap://map/routeplan?" +
                    "type=drive&to=$encodedName&tocoord=$lat,$lng&referer=gaoren"
            u to "com.tencent.map"
        }
    }
    if (!isAppInstalled(pkg)) return false
    return try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            // Restricts resolution to the package just checked, so no other handler or chooser is
            // used.
            setPackage(pkg)
            // NEW_TASK lets this start from a non-Activity Context, such as the application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 是否至少安装了一个地图应用
 */
fun Context.hasAnyMapNavApp(): Boolean {
    return isAppInstalled("com.autonavi.minimap") ||
            isAppInstalled("com.baidu.BaiduMap") ||
            isAppInstalled("com.tencent.map")
}
