/*
 * Builds a two-button confirm dialog on NormalDialog, and its chained setters return the same
 * instance. initView finds the views and hides the top title. It routes both buttons to dismiss
 * and then report through the setOnClick callback: 0 for enter, 1 for cancel. The text and
 * visibility setters reach those views through safe calls, so they change nothing if run before
 * initView has found them.
 */
package com.lorraro.providence.dialog

import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

class UpdateDialog :NormalDialog<UpdateDialog>() {
    companion object {
        fun getInstance()= UpdateDialog()
    }
    private var title_top: MyTextView?=null
    private var title: MyTextView?=null
    private var cancel: MyTextView?=null
    private var enter: MyTextView?=null
    private var line: View?=null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_transparent)
        title_top=contentView?.findViewById(R.id.title_top)
        title_top?.visibility= View.GONE
        title=contentView?.findViewById(R.id.title)
        cancel=contentView?.findViewById(R.id.cancel)
        enter=contentView?.findViewById(R.id.enter)
        line=contentView?.findViewById(R.id.line2)
        enter?.setOnClickListener {
            this@UpdateDialog.dismiss();block?.invoke(0)
        }
        cancel?.setOnClickListener {
            this@UpdateDialog.dismiss();block?.invoke(1)
        }
        dialogDismissListener {

        }
    }

    /**
     * Both overloads show the top title only for non-empty text and hide it again for empty text.
     */
    fun titleTop(str:String): UpdateDialog { if(!str.isEmpty()){ title_top?.visibility= View.VISIBLE }else{ title_top?.visibility= View.GONE }
        title_top?.text=str
        return this
    }
    fun titleTop(builder: SpannableStringBuilder): UpdateDialog {
        if(!builder.isEmpty()){
            title_top?.visibility= View.VISIBLE
        }else{
            title_top?.visibility= View.GONE
        }
        title_top?.text=builder
        return this }
    fun title(str:String): UpdateDialog { title?.text=str
        return this }
    fun title(builder: SpannableStringBuilder): UpdateDialog { title?.text=builder
        return this }
    /**
     * Hides the cancel button together with the line2 divider, which leaves enter as the only
     * button.
     */
    fun cancleGone(): UpdateDialog {
        cancel?.gone()
        line?.gone()
        return this
    }
    fun enterText(str:String): UpdateDialog {
        enter?.text=str
        return this
    }
    fun getEnterTextView(): MyTextView? {
        return  enter
    }


    fun cancelText(str:String): UpdateDialog {
        cancel?.text=str
        return this
    }

    override fun provideContentLayout(): Int= R.layout.dialog_update
    /**
     * Width is the screen width minus getDp(100). For example, 1080 minus 300 gives 780.
     */
    override fun provideDialogWidth(): Int= getScreenWidth()- getDp(100)
    private var block: ((Int) -> Unit)? = null
    /**
     * Passing null, the default, clears the callback, so both buttons then only dismiss.
     */
    fun setOnClick(block: ((Int) -> Unit)?=null):UpdateDialog {
        this.block=block
        return this
    }
}
