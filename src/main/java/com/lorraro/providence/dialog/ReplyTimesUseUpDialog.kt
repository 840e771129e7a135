package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

/**
 * Shows a centered confirm/cancel dialog built from the reply_times_use_up layout on a
 * transparent, padding-free window. Confirm runs listener and then dismisses, while cancel only
 * dismisses. provideDialogWidth returns the screen width minus 40 dp, so 1080 px at density 3
 * gives 1080 − 120 = 960 px.
 */
class ReplyTimesUseUpDialog(private val listener: () -> Unit) : NormalDialog<ReplyTimesUseUpDialog>() {
    override fun provideDialogWidth(): Int {
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40F)
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)

        contentView?.findViewById<TextView>(R.id.confirm)?.singleClickListener {
            listener()
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.cancel)?.singleClickListener {
            dismiss()
        }
    }

    override fun provideContentLayout(): Int = R.layout.dialog_reply_times_use_up
}
