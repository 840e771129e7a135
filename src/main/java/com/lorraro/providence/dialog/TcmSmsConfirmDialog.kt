/*
 * Shows a centered, full-width confirmation dialog whose window setup matches the payment-success
 * dialog. Only the confirm button runs onConfirm, after dismissing, while cancel or a touch
 * outside just closes it.
 */
package com.lorraro.providence.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

/**
 * 短信发送确认弹窗。
 * 「确认」 → dismiss + [onConfirm]。
 * 「取消」 → 仅 dismiss。
 */
class TcmSmsConfirmDialog(
    context: Context,
    private val onConfirm: () -> Unit,
) : Dialog(context, R.style.custom_dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tcm_sms_confirm)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        // A touch outside cancels without calling onConfirm.
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.let { window?.setAttributes(it) }

        findViewById<View>(R.id.btnSmsCancel).singleClickListener { dismiss() }
        findViewById<View>(R.id.btnSmsConfirm).singleClickListener {
            dismiss()
            onConfirm()
        }
    }
}
