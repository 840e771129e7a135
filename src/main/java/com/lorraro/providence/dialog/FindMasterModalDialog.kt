/*
 * Shows a full-screen modal with an image and a close button, and it can only be closed through
 * its own controls. getInstance builds it with the custom_dialog2 theme. onCreate binds the two
 * views and sizes the window, and setData fills in the image and its click action. show and
 * dismiss do nothing when the dialog's context is not a live activity.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView

class FindMasterModalDialog private constructor(context: Context,themeResId: Int):AlertDialog(context,themeResId) {
    private var image: MyImageView? =null
    private var close: ImageView? =null
    companion object {
        fun getInstance(context: Context): FindMasterModalDialog {
            return FindMasterModalDialog(context,R.style.custom_dialog2)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_find_master_modal)
        image  = findViewById(R.id.image)
        close = findViewById(R.id.close)
        window?.setBackgroundDrawable(ColorDrawable(0))
        //设置点击需不需要触摸外部和返回键消失
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setWindowAnimations(R.style.dialogWindowAnimAlpha)
        val params: WindowManager.LayoutParams? = window?.attributes
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        params?.height = -1
        params?.width = -1
        window?.attributes = params
        window?.decorView?.setPadding(0, 0, 0, 0)
        close?.singleClickListener { dismiss() }

    }
    override fun show() {
        try {
            if(!ActivityUtils.isActivityAlive(context)) return
            super.show()
        } catch (e: java.lang.Exception) {
        }
    }
    override fun dismiss() {
        try {
            if(!ActivityUtils.isActivityAlive(context)) return
            super.dismiss()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The views are assigned in onCreate, which runs on the first show, so calling this before
     * show leaves the image empty and unclickable. A click runs the callback first and then
     * dismisses.
     */
    fun setData(imageUrl: String?, onImageClick: (() -> Unit)? =null){
        this.image?.loadNormal(imageUrl?.fullImageUrl() ?: "")
        this.image?.singleClickListener {
            onImageClick?.invoke()
            dismiss()
        }
    }
}
