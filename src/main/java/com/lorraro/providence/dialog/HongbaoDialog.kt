/*
 * Shows a content dialog that closes itself after three seconds, calling myBlock with an empty
 * string when it does. The single timer is started in initView and shared by every exit path. The
 * image tap and the timeout both call the block and dismiss. The cancel control and any other
 * dismissal only stop the timer.
 */
package com.lorraro.providence.dialog

import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.view.MyImageView

class HongbaoDialog : NormalDialog<HongbaoDialog>() {
    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null

    var myBlock: ((String) -> Unit)? = null

    companion object {
        fun getInstance(): HongbaoDialog {
            return HongbaoDialog()
        }
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_hongbao_yu
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)

        windowBackground(R.drawable.transparency)
        ivImage = contentView?.findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)

        // 3000 ms total with 1000 ms ticks; only onFinish does work, so the block fires once,
        // about three seconds after initView.
        val countDownTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                myBlock?.let {
                    it("")
                }
                dismiss()
            }
        }

        countDownTimer.start()

        // Stopping the timer on any dismissal keeps onFinish from calling the block on a dialog
        // already closed.
        dialogDismissListener {
            countDownTimer.cancel()
        }

        // Closes without invoking the block.
        cancel?.setOnClickListener {
            countDownTimer.cancel()
            dismiss()
        }

        ivImage?.setOnClickListener {
            countDownTimer.cancel()
            myBlock?.let { it("") }
            dismiss()
        }
    }


    /**
     * Equivalent to assigning myBlock directly; passing nothing clears it.
     */
    fun setBlock(block: ((String)->Unit)? = null) {
        this.myBlock = block
    }


}
