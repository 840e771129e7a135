/*
 * Click handler for a MineFragment view that shows CommonDialog.instance in mActivity, asking
 * whether to go to Alipay authorization for receiving payments, with OK and cancel texts.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.view.View
import com.lorraro.providence.dialog.CommonDialog
import kotlin.jvm.internal.Lambda

internal class MineFragmentAlipayAuthClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        val commonDialog = CommonDialog.instance
        // The dialog is shown first and then titled and labelled, so the texts are applied to the
        // instance that is already on screen.
        commonDialog.showInActivity(owner.mActivity as Activity)
        commonDialog.title("是否前往支付宝授权，将用于收款使用")
        commonDialog.enterText("确定")
        commonDialog.cancelText("取消")
        // The user's choice goes to MineFragmentAlipayAuthDialogListener, which holds the same
        // owner fragment.
        commonDialog.setOnClick(MineFragmentAlipayAuthDialogListener(owner))
    }
}
