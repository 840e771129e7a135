/*
 * Shows a centered prompt that displays the title given to the constructor, with one button that
 * closes it. The base NormalDialog inflates the layout from provideContentLayout and sizes the
 * window with provideDialogWidth. initView then makes the window transparent and unpadded, fills
 * in the title and wires the close button.
 */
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

class DisabilityPromptDialog(private val title:String) : NormalDialog<DisabilityPromptDialog>() {

    /**
     * Leaves a 20 dp margin on each side. For example, a 1080 px screen at density 3 gives 1080 −
     * 120 = 960 px.
     */
    override fun provideDialogWidth(): Int = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(40F)
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView?.setPadding(0,0,0,0)
        }
        contentView?.findViewById<TextView>(R.id.titleContent)?.apply {
            text = title
        }

        contentView?.findViewById<TextView>(com.gaorenhui.vip.R.id.cancel)?.singleClickListener {
            this@DisabilityPromptDialog.dismiss()
        }
    }

    override fun provideContentLayout(): Int = R.layout.dialog_disability_prompt

    private fun initView() {

    }
}
