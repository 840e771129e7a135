/*
 * Shows a number and a message with one button that runs a callback. initView binds the three
 * views, tvNum and tvContent set their text and return the dialog for chaining, and setBlock
 * stores the action the button runs.
 */
package com.lorraro.providence.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class GetOpportunityDialog : NormalDialog<GetOpportunityDialog>() {
    private var tvNum: MyTextView? = null
    private var tvContent: MyTextView? = null
    private var toTop: TextView? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        tvNum = contentView?.findViewById(R.id.tvNum)
        tvContent = contentView?.findViewById(R.id.tvContent)
        toTop = contentView?.findViewById(R.id.toTop)
        // Tapping only runs myBlock and does not dismiss the dialog.
        toTop?.singleClickListener {
            myBlock?.invoke()
        }
        dialogDismissListener {
        }

    }
    /**
     * tvNum is assigned in initView, so calls made before that change nothing but still return the
     * dialog.
     */
    fun tvNum(str: String):GetOpportunityDialog{
        tvNum?.text = str
        return this
    }
    fun tvContent(str: String):GetOpportunityDialog{
        tvContent?.text = str
        return this
    }
    var myBlock:(()->Unit)? =null
    fun setBlock(unit: (() -> Unit)? = null){
        this.myBlock = unit
    }

    override fun provideContentLayout() = R.layout.dialog_one_opportunity

    companion object {
        fun getInstance(): GetOpportunityDialog {
            return GetOpportunityDialog()
        }
    }
}
