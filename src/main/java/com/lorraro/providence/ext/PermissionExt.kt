/*
 * Runs runtime permission requests through PermissionX from a BaseActivity and reacts to the
 * result with a CommonDialog. The internet check requests INTERNET and, once it is granted, pings
 * asynchronously. Only when two pings in a row fail does it show the caller's dialog, which offers
 * the app details settings page. A successful second ping dismisses that dialog instead. The voice
 * chat check requests RECORD_AUDIO on every call and runs the caller's block when it is granted.
 * On denial it shows the shared CommonDialog.instance on the top activity.
 */
package com.lorraro.providence.ext

import android.Manifest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.CommonDialog

/**
 * 请求INTERNET权限
 * 无权限，提示已拒绝联网请求
 * 有权限，检查是否存在联网，不可用时弹窗提示手动联网
 */
fun Any.checkInternetPermission(context: BaseActivity?, dialog: CommonDialog) {
    // Returns early when the activity is null or no longer alive, so no request is started on a
    // dead screen.
    if (!ActivityUtils.isActivityAlive(context)) return
    //请求联网权限
    context?.apply {
        PermissionX
            .init(this)
            .permissions(Manifest.permission.INTERNET)
            .onExplainRequestReason { scope, deniedList ->
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    //允许，开始联网检查
                    try {
                        // Ping results arrive asynchronously, possibly after the activity has
                        // gone, so each callback checks isActivityAlive again before it acts.
                        NetworkUtils.isAvailableByPingAsync { network ->
                            //无网络，再ping一次
                            if (!ActivityUtils.isActivityAlive(context)) return@isAvailableByPingAsync
                            // A failed first ping triggers exactly one retry. A successful first
                            // ping ends the check without touching the dialog.
                            if (!network) {
                                NetworkUtils.isAvailableByPingAsync {
                                    if (!ActivityUtils.isActivityAlive(context)) return@isAvailableByPingAsync
                                    if (!it) {
                                        //新弹窗，提示手动联网
                                        runOnUiThread {
                                            // The isShowing guard keeps repeated checks from
                                            // showing the same dialog twice, and runOnUiThread
                                            // keeps all dialog work on the main thread.
                                            if (!dialog.isShowing) {
                                                dialog.showInActivity(this@apply)
                                                dialog.title("网络不可用，请手动打开网络连接")
                                                dialog.enterText("去设置")
                                                // Only position 0 opens the app details settings;
                                                // any other position does nothing here.
                                                dialog.setOnClick { pos ->
                                                    if (pos == 0) {
                                                        //跳转到应用详情设置页面
                                                        PermissionUtils.launchAppDetailsSettings()
                                                    }
                                                }
                                                dialog.cancelableOnTouchOutside(true)
                                            }
                                        }
                                    } else {
                                        runOnUiThread {
                                            // A successful retry closes a dialog left open by an
                                            // earlier failed check.
                                            if (dialog.isShowing) dialog.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    // The message is shown through the receiver of the extension, not through the
                    // activity.
                    this@checkInternetPermission.showShortMsg("您拒绝了联网请求")
                }
            }
    }
}

/**
 * 录音权限，一对一语音聊天前校验权限，每次申请
 * 有权限，走后续逻辑
 * 无权限，弹窗：您拒绝了录音权限，如需完整体验请重新赋予权限。（去设置，取消）
 */
fun Any.checkOne2oneVoiceChatPermission(context: BaseActivity?, block: () -> Unit) {
    // Unlike the internet check, there is no liveness check here, and a null context throws at the
    // !! operator.
    PermissionX
        .init(context!!)
        .permissions(Manifest.permission.RECORD_AUDIO)
        .onExplainRequestReason { scope, deniedList ->
        }
        .request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                //没有被拒绝就放行
                block()
            } else {
                // No dialog is shown unless RECORD_AUDIO itself appears in a non-empty denied
                // list.
                if (deniedList == null || deniedList.size <= 0 || !deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                    return@request
                }
                //弹窗提示权限被拒绝
                val dialog = CommonDialog.instance
                // The dialog goes to whatever activity is currently on top, which may not be the
                // context that was passed in.
                dialog.showInActivity(ActivityUtils.getTopActivity())
                dialog.title("您拒绝了录音权限，如需完整体验请重新赋予权限")
                dialog.enterText("去设置")
                dialog.cancelText("取消")
                dialog.setOnClick { pos ->
                    if (pos == 0) {
                        try {
                            // A failure to open the settings page is swallowed.
                            PermissionUtils.launchAppDetailsSettings()
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
}
