/*
 * Shows a dialog where the user types a custom top-up amount and passes it to a caller-supplied
 * callback. The base NormalDialog inflates the layout named by provideContentLayout, then initView
 * finds the input, confirm button and close icon and wires their clicks. setBlock must be called
 * before the user confirms, or the amount goes nowhere.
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

/**
 * 自定义充值金额弹框
 */
class CustomMoneyDialog : NormalDialog<CustomMoneyDialog>() {
    private var myEdit: MyEditText? = null
    private var tvSure: MyTextView? = null
    private var cancel: MyImageView? = null


    companion object {
        fun getInstance() = CustomMoneyDialog()
    }

    /**
     * Receives the raw input text. It is invoked only from the confirm click.
     */
    var myBlock: ((String) -> Unit)? = null

    fun setBlock(block: ((String) -> Unit)? = null){
        this.myBlock = block
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        myEdit = contentView?.findViewById(R.id.myEdit)
        tvSure = contentView?.findViewById(com.gaorenhui.vip.R.id.tvSure)
        cancel = contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)
        dialogDismissListener {
            // nothing to do on dismiss
        }
        cancel?.setOnClickListener {
            dismiss()
        }
        tvSure?.setOnClickListener {
            val  money = myEdit?.text.toString()
            // Any non-empty text, even spaces or non-numeric input, is passed on unchanged. Empty
            // input shows a toast and still closes the dialog.
            if(money != "") {
                myBlock?.invoke(money)
                dismiss()
            }else{
                ToastUtils.showShort("请输入充值金额")
                dismiss()
            }
        }
    }

    override fun provideContentLayout() = R.layout.custom_money


}
