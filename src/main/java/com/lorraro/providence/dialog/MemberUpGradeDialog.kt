/*
 * Shows an upgrade dialog on a transparent window. It has a text field filled through the
 * chainable tvNum call and a back area whose click runs the callback given to setBlock. Both need
 * initView to have bound the views first; before that, tvNum does nothing.
 */
package com.lorraro.providence.dialog

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class MemberUpGradeDialog : NormalDialog<MemberUpGradeDialog>() {
    private var llBack: LinearLayout? = null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        tvNum = contentView?.findViewById(R.id.tvNum)
        llBack = contentView?.findViewById(R.id.llBack)
        // Reads myBlock when the click happens, so a block set after the dialog is shown still
        // runs.
        llBack?.singleClickListener {
            myBlock?.invoke()
        }
        dialogDismissListener {

        }
    }

    private var tvNum: MyTextView? = null

    fun tvNum(str: String): MemberUpGradeDialog {
        tvNum?.text = str
        return this
    }

    var myBlock: (() -> Unit)? = null
    fun setBlock(block: (() -> Unit)? = null) {
        this.myBlock = block
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_member_upgrade
    }

    companion object {
        fun getInstance(): MemberUpGradeDialog {
            return MemberUpGradeDialog()
        }
    }
}
