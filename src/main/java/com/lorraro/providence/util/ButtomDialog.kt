/*
 * Turns a BottomWhiteNavDialog into a bottom sheet for any caller-supplied view: init sets the
 * content and cancel rules, then restyles the window.
 */
package com.lorraro.providence.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog

/**
 * 从底部弹出、铺满宽度的Dialog，内容为传入的view
 * */
class ButtomDialog(context: Context, view: View, cancelable: Boolean, cancelOnTouchOutside: Boolean) :
    BottomWhiteNavDialog(context) {

    init {
        setContentView(view)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The transparent background and zero decor padding let the content reach both screen
            // edges.
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.itemAnim)
            // WRAP_CONTENT height makes the dialog only as tall as the supplied view.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
