/*
 * Shows a bottom-anchored, full-width dialog that asks whether an image should come from the album
 * or the camera. Each button first dismisses the dialog and then calls the matching callback
 * passed to the constructor, so the caller decides what each choice does. The dialog can be
 * cancelled with back or by touching outside, and then neither callback runs.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

class RecommendTcmImageSourceDialog(
    context: Context,
    private val onAlbum: () -> Unit,
    private val onCamera: () -> Unit
) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_tcm_image_source)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        // `findViewById` is used without a safe call, so the layout must contain `btnAlbum` and
        // `btnCamera`.
        findViewById<View>(R.id.btnAlbum).singleClickListener {
            // Dismissing before the callback closes the sheet before the caller's album or camera
            // action runs.
            dismiss()
            onAlbum()
        }
        findViewById<View>(R.id.btnCamera).singleClickListener {
            dismiss()
            onCamera()
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
