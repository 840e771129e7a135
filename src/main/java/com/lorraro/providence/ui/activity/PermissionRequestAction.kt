/*
 * Requests the given permissions through PermissionX. When all are granted, it opens the picture
 * library's camera for a single image, and the result comes back to the activity's
 * onActivityResult under request code 909. When any permission is denied, it shows a confirmation
 * dialog.
 */
package com.lorraro.providence.ui.activity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.util.GlideEngine

// 申请相机权限后拍照
class PermissionRequestAction(private val activity: QaPublishActivity, private val permissions: Array<String>) : Function0<Unit> {


    override fun invoke() {
        // The explain-reason callback has an empty body, so no rationale is shown for denied
        // permissions here.
        PermissionX.init(activity)
            .permissions(*permissions)
            .onExplainRequestReason { scope, deniedList ->
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())// 单独拍照
                        .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                        .forResult(909) //结果回调onActivityResult code
                } else {
                    // Any denied permission shows a dialog whose click handler is
                    // OpenAppSettings.
                    val dialog = CommonDialog.instance
                    // The dialog is shown first and only then given its title, button labels and
                    // click handler.
                    dialog.showInActivity(activity)
                    dialog.title("您拒绝了相机权限，如需完整体验请重新赋予权限")
                    dialog.enterText("去设置")
                    dialog.cancelText("取消")
                    dialog.setOnClick(OpenAppSettings)
                }
            }
    }
}
