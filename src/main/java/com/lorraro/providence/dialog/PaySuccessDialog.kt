/*
 * A payment-success dialog built on NormalDialog uses the dialog_pay_success layout on a rounded
 * white background, and its enter button dismisses it. getInstance returns a new instance on every
 * call.
 */
package com.lorraro.providence.dialog

import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.view.MyTextView

class PaySuccessDialog: NormalDialog<PaySuccessDialog>(){

    companion object {
        fun getInstance(): PaySuccessDialog {
            return PaySuccessDialog()
        }
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_pay_success
    }

    override fun initView(dialog: AppCompatDialog, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_20)
        // Safe calls mean that if contentView or the enter view is absent, no click handler is
        // attached.
        contentView?.findViewById<MyTextView>(R.id.enter)?.setOnClickListener {
            dismiss()
        }
    }

}
