/*
 * Shows a fixed-layout prompt in which the toTask view opens RedTaskActivity and the cancel view
 * just closes the dialog. Both views are wired when the library calls initView with the inflated
 * content.
 */
package com.lorraro.providence.dialog

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ActivityUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ui.activity.RedTaskActivity
import com.lorraro.providence.view.MyTextView

class NoNumberDialog : NormalDialog<NoNumberDialog>() {

    private var toTask: MyTextView? = null
    private var cancel: ImageView? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        toTask=contentView?.findViewById(R.id.toTask)
        cancel=contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)
        dialogDismissListener { }
        cancel?.setOnClickListener {
            dismiss()
        }
        toTask?.setOnClickListener {
            // The activity is started through ActivityUtils, so no Context from this dialog is
            // needed, and the dialog closes right after.
            ActivityUtils.startActivity(RedTaskActivity::class.java)
            dismiss()
        }
    }

     companion object{
        fun getInstance():NoNumberDialog{
            // Each call builds a new dialog; nothing is cached.
            val noNumberDialog = NoNumberDialog()
            return noNumberDialog
        }
    }

    override fun provideContentLayout() = R.layout.dialog_red_sx

}
