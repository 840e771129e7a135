package com.lorraro.providence.ext

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.dialog.AlipayAuthDialog
import com.lorraro.providence.dialog.PermissionTipDialog
import com.lorraro.providence.dialog.jlcl.Dialog6
import com.lorraro.providence.dialog.jlcl.JLCL9Dialog
import com.lorraro.providence.dialog.jlcl.JLCLDialog2
import com.lorraro.providence.dialog.jlcl.JLCLDialog3
import com.lorraro.providence.dialog.jlcl.JLCLDialog4
import com.lorraro.providence.dialog.jlcl.JLCLDialog5
import com.lorraro.providence.entity.UserRewardLayerBean

/**
 * Shows a reward layer in the dialog of its LayerStyle. onClick gets true for the close icon and
 * false for the confirm button, with the layer. A style without a dialog shows nothing.
 */
fun Activity.showDialog(bean: UserRewardLayerBean?, onClick: (Boolean, UserRewardLayerBean?) -> Unit) {
    bean ?: return
    when (bean.LayerStyle) {
        2 -> JLCLDialog2.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
        3 -> JLCLDialog3.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
        4 -> JLCLDialog4.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
        5 -> JLCLDialog5.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
        6 -> Dialog6.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
        9 -> JLCL9Dialog.getInstance(this).run { setBlock(onClick); show(); setData(bean) }
    }
}

/**
 * The master's Alipay authorization prompt. It stays up until the page dismisses it on a
 * successful authorization; its button runs block.
 */
fun Any.showAlipayAuthAccountDialog(activity: Activity, block: () -> Unit): AlipayAuthDialog =
    AlipayAuthDialog().apply {
        cancelable(false)
        showInActivity(activity)
        getEnterBtn()?.setOnClickListener { block() }
    }

/**
 * Explains a permission request before it is made. Once the tip has been confirmed (the dialog
 * keeps "permission_tip"), or when every permission named is already granted, success runs at once.
 */
fun Activity.showRequestPermissionTipDialog(
    title: String = "",
    fail: () -> Unit,
    success: () -> Unit,
    vararg permissions: String
) {
    if (SPStaticUtils.getBoolean("permission_tip", false) ||
        (permissions.isNotEmpty() && PermissionUtils.isGranted(*permissions))
    ) {
        success()
        return
    }
    PermissionTipDialog.getInstance(this, title, fail, success).show()
}

/** A master's appointment-time reminder has no dialog or server call in this version, so nothing is shown. */
fun Any.showMasterAppointmentTime(activity: android.app.Activity, owner: androidx.lifecycle.LifecycleOwner) = Unit
