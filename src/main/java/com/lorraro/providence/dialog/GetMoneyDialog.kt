/*
 * Asks for an account string and passes it to a callback. initView binds the edit box and the
 * confirm and cancel views, and the confirm handler reads the text and calls myBlock before
 * closing.
 */
package com.lorraro.providence.dialog

import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ToastUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class GetMoneyDialog : NormalDialog<GetMoneyDialog>() {
    private var myEdit: MyEditText? = null
    private var tvSure: MyTextView? = null
    private var cancel: MyImageView? = null
    /**
     * Read when confirm is tapped, so it can be set through setBlock at any time before that.
     */
    var myBlock:((String)->Unit)? =null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        myEdit = contentView?.findViewById(R.id.myEdit)
        tvSure = contentView?.findViewById(R.id.tvSure)
        cancel = contentView?.findViewById(R.id.cancel)
        dialogDismissListener {
        }
        cancel?.setOnClickListener {
            dismiss()
        }
        tvSure?.setOnClickListener {
            val s = myEdit?.text.toString()
            // Any non-empty text goes to the callback; empty text instead shows a toast asking for
            // the Alipay account, and the dialog closes either way.
            if(s!=""){
                myBlock?.invoke(s)
                dismiss()
            }else{
                ToastUtils.showShort("请输入支付宝账号")
                dismiss()
            }

        }
    }

    fun setBlock(unit: ((String) -> Unit)? = null){
        this.myBlock = unit
    }

    override fun provideContentLayout() = R.layout.dialog_get_money

    companion object {
        fun getInstance(): GetMoneyDialog {
            return GetMoneyDialog()
        }
    }
}
