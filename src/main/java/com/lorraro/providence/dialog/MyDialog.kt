/*
 * Wraps any view the caller passes in a centred dialog with a transparent window; the caller
 * chooses how it can be cancelled.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.lorraro.providence.R

/**
 * 居中显示传入view的Dialog
 */
class MyDialog(context: Context, view: View, cancelable: Boolean, cancelOnTouchOutside: Boolean) :
    AppCompatDialog(context, R.style.custom_dialog3) {

    init {
        setContentView(view)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.CENTER)
            // The width is set to MATCH_PARENT so the dialog spans the screen, and WRAP_CONTENT
            // lets the height follow the view.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
