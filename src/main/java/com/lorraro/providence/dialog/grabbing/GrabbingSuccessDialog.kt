/*
 * Chained builder for a rounded success dialog with an image, an optional top heading, a title and
 * enter/cancel buttons. initView looks up the views and wires the buttons, and each setter returns
 * this for chaining; a setter called while its view field is still null does nothing. Both buttons
 * dismiss first and then report a code to the block set by setOnClick. An optional countdown,
 * started only through restartCountdown, rewrites the title each second and dismisses the dialog
 * when it ends, and dismiss cancels it.
 */
package com.lorraro.providence.dialog.grabbing

import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

class GrabbingSuccessDialog : NormalDialog<GrabbingSuccessDialog>() {

    private var title: MyTextView? = null
    private var title_top: MyTextView? = null
    private var cancel: MyTextView? = null
    private var enter: MyTextView? = null
    private var line: View? = null
    private var flCancel: FrameLayout? = null
    private var imgSuccess: ImageView? = null
    private var block: ((Int) -> Unit)? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds used by startCountdown; no method here changes it, so it
     * stays 4000.
     */
    private var countdownTime: Long = 4000L

    companion object {
        fun getInstance(): GrabbingSuccessDialog {
            return GrabbingSuccessDialog()
        }
    }

    override fun initView(dialog: AppCompatDialog, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_12)
        this.title_top = contentView?.findViewById(R.id.title_top)
        title_top?.visibility = View.GONE
        this.title = contentView?.findViewById(cn.smssdk.R.id.title)
        this.cancel = contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)
        this.enter = contentView?.findViewById(com.gaorenhui.vip.R.id.enter)
        this.line = contentView?.findViewById(com.gaorenhui.vip.R.id.line2)
        this.flCancel = contentView?.findViewById(com.gaorenhui.vip.R.id.flCancel)
        this.imgSuccess = contentView?.findViewById(R.id.imgSuccess)

        // Enter reports 0 and cancel reports 1, each after dismiss has already cancelled any
        // countdown timer.
        enter?.setOnClickListener {
            dismiss()
            block?.invoke(0)
        }
        cancel?.setOnClickListener {
            dismiss()
            block?.invoke(1)
        }

        dialogDismissListener {}
    }

    fun imgSuccess(resId: Int): GrabbingSuccessDialog {
        imgSuccess?.setImageResource(resId)
        return this
    }

    fun titleTop(str: String): GrabbingSuccessDialog {

        // An empty string hides the heading and any other text shows it; the text is assigned in
        // both cases.
        if (str.isEmpty()) {
            title_top?.visibility = View.GONE
        } else {
            title_top?.visibility = View.VISIBLE
        }
        title_top?.text = str
        return this
    }


    fun titleTop(builder: SpannableStringBuilder): GrabbingSuccessDialog {
        if (builder.isEmpty()) {
            title_top?.visibility = View.GONE
        } else {
            title_top?.visibility = View.VISIBLE
        }
        title_top?.text = builder
        return this
    }

    fun title(str: String): GrabbingSuccessDialog {
        title?.text = str
        return this
    }

    fun title(builder: SpannableStringBuilder): GrabbingSuccessDialog {
        title?.text = builder
        return this
    }

    fun getTitleTextView(): MyTextView? {
        return title
    }

    /**
     * Hides the cancel container together with the line2 divider view.
     */
    fun cancleGone(): GrabbingSuccessDialog {
        flCancel?.gone()
        line?.gone()
        return this
    }

    fun enterText(str: String): GrabbingSuccessDialog {
        enter?.text = str
        return this
    }

    fun getEnterTextView(): MyTextView? {
        return enter
    }

    fun cancelText(str: String): GrabbingSuccessDialog {
        cancel?.text = str
        return this
    }

    fun setOnClick(block: ((Int) -> Unit)? = null): GrabbingSuccessDialog {
        this.block = block
        return this
    }

    override fun provideDialogWidth(): Int {
        // The dialog width is the screen width minus 60.dp in total.
        return (getScreenWidth() - 60.dp)
    }

    private fun startCountdown() {


        countdownTimer = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 3500 ms left shows as 3. The text overwrites
                // whatever title was set before.
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                title?.text = "${secondsLeft}秒后自动关闭"
            }

            override fun onFinish() {
                dismiss()
            }
        }
        countdownTimer?.start()
    }

    /**
     * Cancels any running timer before creating a new one, so repeated calls never leave two
     * timers editing the title.
     */
    fun restartCountdown() {
        countdownTimer?.cancel()
        startCountdown()
    }

    /**
     * Cancelling here keeps onTick and onFinish from firing after the dialog has closed, whichever
     * button closed it.
     */
    override fun dismiss(): Boolean {
        countdownTimer?.cancel()
        return super.dismiss()
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_grabbing_success
    }

}
