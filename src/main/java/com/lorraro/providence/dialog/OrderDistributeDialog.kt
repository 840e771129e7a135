/*
 * A confirm/cancel dialog built on the NormalDialog base, with its content taken from the
 * dialog_order_distribute layout. The confirm view works at once. The cancel view shows a
 * countdown for four seconds and gets its click handler only when the timer finishes. Both dismiss
 * first and then report to myBlock, 0 for confirm and 1 for cancel.
 */
package com.lorraro.providence.dialog

import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class OrderDistributeDialog : NormalDialog<OrderDistributeDialog>() {

    companion object {
        fun getInstance(): OrderDistributeDialog {
            return OrderDistributeDialog()
        }
    }

    var myBlock: ((Int) -> Unit)? = null
    private var tvSure: MyTextView? = null
    var ivCancle: MyTextView? = null

    override fun provideContentLayout(): Int {
        return com.lorraro.providence.R.layout.dialog_order_distribute
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(com.lorraro.providence.R.drawable.transparency)

        tvSure = contentView?.findViewById(com.gaorenhui.vip.R.id.tvSure)
        ivCancle = contentView?.findViewById(com.gaorenhui.vip.R.id.ivCancle)

        //倒计时
        val time = 4000L
        // The timer ticks every 1000 ms over 4000 ms, and the label shows whole seconds rounded
        // down: 2600 ms left shows 2.
        object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                ivCancle?.text = "${(millisUntilFinished / 1000).toInt()}s后可取消"
            }

            override fun onFinish() {
                ivCancle?.text = "取消"
                // Until this point the cancel view has no click listener, so tapping it does
                // nothing.
                ivCancle?.singleClickListener {
                    dismiss()
                    myBlock?.invoke(1)
                }
            }
        }.start()

        tvSure?.singleClickListener {
            dismiss()
            myBlock?.invoke(0)
        }
    }

    /**
     * Replaces any earlier callback, and passing null clears it.
     */
    fun setBlock(block: ((Int) -> Unit)? = null) {
        myBlock = block
    }


}
