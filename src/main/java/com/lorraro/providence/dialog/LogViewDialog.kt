/*
 * Centered dialog that shows one explanatory text and a confirm button that closes it.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * 明细说明弹窗；setContent可在showInActivity之前或之后调用
 */
class LogViewDialog : NormalDialog<LogViewDialog>() {

    /**
     * content keeps the text so that a setContent call made before the views exist is applied when
     * initView runs.
     */
    private var content: String? = null
    private var tvContent: MyTextView? = null

    /**
     * The dialog is 60dp narrower than the screen, which leaves 30dp on each side.
     */
    override fun provideDialogWidth(): Int = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60F)

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        tvContent = contentView?.findViewById(R.id.tvContent)
        content?.let { tvContent?.text = it }
        contentView?.findViewById<View>(R.id.tvSure)?.singleClickListener { dismiss() }
    }

    fun setContent(text: String?) {
        content = text
        // Once initView has run, the text view updates at once; a null text leaves the text
        // already shown unchanged.
        if (text != null) tvContent?.text = text
    }

    override fun provideContentLayout(): Int = R.layout.dialog_log_view
}
