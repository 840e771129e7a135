/*
 * A smartshow NormalDialog that asks for a purchase count and shows the price, the count times
 * 100, while the user types. initView binds the views of dialog_buy_times and wires the text
 * watcher and both buttons. On confirm, the entered text goes to myBlock. The cancel icon closes
 * the dialog, and the confirm button closes it after either passing on the input or showing a
 * toast for empty input.
 */
package com.lorraro.providence.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ToastUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class BuyTimesDialog : NormalDialog<BuyTimesDialog>() {
    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null
    private var myEdit: MyEditText? = null
    private var tvMoney: TextView? = null

    /**
     * Receives the raw text of the input, not a parsed number, and is called only when the input
     * is non-empty.
     */
    var myBlock: ((String) -> Unit)? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        myEdit = contentView?.findViewById(R.id.myEdit)
        tvMoney = contentView?.findViewById(com.gaorenhui.vip.R.id.tvMoney)
        tvSure = contentView?.findViewById(com.gaorenhui.vip.R.id.tvSure)
        cancel=contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)
        myEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {

                // Runs after every edit: typing 3 shows 您需支付300太极钢, and clearing the field shows
                // 0.
                val num = myEdit?.text.toString()
                if (num != "") {
                    val money=num.toInt()*100;
                    tvMoney?.text = "您需支付${money}太极钢"
                } else {
                    tvMoney?.text = "您需支付0太极钢"
                }
            }


        })

        dialogDismissListener {

        }


        cancel?.setOnClickListener {

            dismiss()
        }




        tvSure?.setOnClickListener {

            // Empty input shows a toast and still dismisses, without calling myBlock.
            val num = myEdit?.text.toString()
            if (num != "") {
                myBlock?.invoke(num)
                dismiss()
            } else {
                ToastUtils.showShort("请输入购买次数")
                dismiss()
            }
        }


    }

    /**
     * The layout that NormalDialog inflates and passes to initView as contentView.
     */
    override fun provideContentLayout(): Int {
        return R.layout.dialog_buy_times
    }

    /**
     * Unlike the setters of the other dialogs, this returns nothing, so it cannot be chained.
     */
    fun setBlock(block: ((String) -> Unit)? = null) {
        myBlock = block
    }
    companion object {
        /**
         * Builds a new dialog on each call.
         */
        fun getInstance(): BuyTimesDialog {
            return BuyTimesDialog()
        }
    }

}
