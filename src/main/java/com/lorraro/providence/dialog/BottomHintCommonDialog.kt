/*
 * A bottom-anchored hint dialog with a title, content text, optional cancel and close controls,
 * and a confirm button. Clicks are reported through myBlock as 0 for confirm and 1 for cancel. The
 * fluent setters look up views in the layout set by onCreate, so they only work once the dialog
 * has been created. The confirm button can be held disabled by a countdown: enableEnterCountDown
 * only records the seconds and the label, show posts startEnterCountDown, and dismiss cancels the
 * timer. The label and background kept in fields are what the button returns to when the countdown
 * ends.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

class BottomHintCommonDialog private constructor(context: Context, themeResId: Int) : BottomWhiteNavAlertDialog(context, themeResId) {

    /**
     * Receives 1 from the cancel button or the close area, and 0 from an enabled confirm button;
     * when null, clicks are not reported.
     */
    var myBlock: ((Int) -> Unit)? = null

    // 倒计时相关参数
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read only when show posts the countdown, so it must be set before show; for example, 5 gives
     * a 5000 ms timer.
     */
    private var enterCountDownSeconds: Int = 0 // 倒计时秒数，0表示不启用
    private var enterConfirmText: String = "确定" // 确定按钮默认文本
    /**
     * Kept in step with setEnterBg so that onFinish restores a custom background rather than the
     * default one.
     */
    private var enterEnabledBgRes: Int = R.drawable.shape_login_btn_bg // 确定按钮默认启用背景

    /** Callback index of the confirm button. */
    object Click { const val Enter = 0 }

    companion object {
        /**
         * Builds a new dialog with the custom_dialog3 theme on every call; no instance is reused.
         */
        fun getInstance(context: Context): BottomHintCommonDialog {
            return BottomHintCommonDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_hint)
        // A transparent background, zero decor padding, bottom gravity and a MATCH_PARENT width
        // make the layout span the bottom edge of the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The attributes are read, changed and assigned back to the window so that the new width
        // is applied.
        val lp = window?.attributes
        lp?.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        // Listeners are attached here, after setContentView, because the buttons only exist once
        // the layout is inflated.
        initView()
    }

    fun initView() {
        findViewById<Button>(R.id.btnCancel).singleClickListener {
            myBlock?.invoke(1)
            dismiss()
        }
        findViewById<Button>(R.id.btnConfirm).singleClickListener {
            // 倒计时未结束时按钮不可用，忽略点击
            if (!findViewById<Button>(R.id.btnConfirm).isEnabled) return@singleClickListener
            myBlock?.invoke(0)
            // 注意：不在这里dismiss
        }
        findViewById<MyFrameLayout>(R.id.flCancel).singleClickListener {
            myBlock?.invoke(1)
            dismiss()
        }
    }

    /**
     * Like the other setters, this looks up a view in the layout set in onCreate and returns this
     * for chaining.
     */
    fun setTitle(title: String?): BottomHintCommonDialog {
        findViewById<MyTextView>(R.id.tvTitle).text = title
        return this
    }

    fun showRightClose(isShow: Boolean) : BottomHintCommonDialog{
        findViewById<MyFrameLayout>(R.id.flCancel).visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setContent(str: String?) : BottomHintCommonDialog{
        val contentTv = findViewById<TextView>(R.id.content)
        // Carriage returns become newlines, so "a\r\nb" shows a blank line between a and b; a null
        // str clears the text.
        contentTv.text = str?.replace("\r", "\n")
        return this
    }

    fun showCancel(isShow: Boolean, text: String? = null): BottomHintCommonDialog {
        findViewById<Button>(R.id.btnCancel).visibility = if (isShow) View.VISIBLE else View.GONE
        // A null text resets the label to "取消", even when the button is being hidden.
        findViewById<Button>(R.id.btnCancel).text = text ?: "取消"
        return this
    }

    fun showEnter(isShow: Boolean, text: String? = null): BottomHintCommonDialog{
        findViewById<Button>(R.id.btnConfirm).visibility = if (isShow) View.VISIBLE else View.GONE
        val confirmText = text ?: "确定"
        findViewById<Button>(R.id.btnConfirm).text = confirmText
        // Saved so that the countdown label and the label restored in onFinish use this text; a
        // later enableEnterCountDown call overwrites it.
        enterConfirmText = confirmText
        return this
    }

    fun setEnterBg(resId: Int? = null, textColor: Int? = null) :BottomHintCommonDialog {
        enterEnabledBgRes = resId ?: R.drawable.shape_login_btn_bg
        findViewById<Button>(R.id.btnConfirm).setBackgroundResource(enterEnabledBgRes)
        findViewById<Button>(R.id.btnConfirm).setTextColor(textColor ?: Color.WHITE)
        return this
    }

    /**
     * 启用确定按钮倒计时
     * @param seconds 倒计时秒数
     * @param confirmText 确定按钮文本
     */
    fun enableEnterCountDown(seconds: Int, confirmText: String = "确定"): BottomHintCommonDialog {
        // Only stores values and does not touch the button; a value of zero or less makes
        // startEnterCountDown return without disabling anything.
        this.enterCountDownSeconds = seconds
        this.enterConfirmText = confirmText
        return this
    }

    /**
     * 开始确定按钮倒计时
     */
    private fun startEnterCountDown() {
        if (enterCountDownSeconds <= 0) return
        // Cancelling any running timer keeps a repeated show from leaving two timers writing to
        // the same button.
        countDownTimer?.cancel()
        findViewById<Button>(R.id.btnConfirm).isEnabled = false
        findViewById<Button>(R.id.btnConfirm).text = "$enterConfirmText(${enterCountDownSeconds}s)"
        findViewById<Button>(R.id.btnConfirm).setBackgroundResource(R.drawable.shape_mute_confirm_disabled_btn)
        // The total time is seconds × 1000 ms, with one tick per second.
        countDownTimer = object : CountDownTimer(enterCountDownSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are truncated to whole seconds and one is added. With
                // 5 seconds, the tick at about 4999 ms shows 5s and the tick at about 999 ms shows
                // 1s.
                val seconds = ((millisUntilFinished / 1000) + 1).toInt()
                findViewById<Button>(R.id.btnConfirm).text = "$enterConfirmText(${seconds}s)"
            }
            override fun onFinish() {
                // Re-enables the button and restores the saved label and the background from
                // enterEnabledBgRes.
                findViewById<Button>(R.id.btnConfirm).isEnabled = true
                findViewById<Button>(R.id.btnConfirm).text = enterConfirmText
                findViewById<Button>(R.id.btnConfirm).setBackgroundResource(enterEnabledBgRes)
            }
        }.apply { start() }
    }

    fun setMyBlock(block: ((Int) -> Unit)? = null): BottomHintCommonDialog {
        myBlock = block
        return this
    }

    override fun show() {
        super.show()
        // 通过 post 再启动倒计时
        findViewById<Button>(R.id.btnConfirm).post {
            startEnterCountDown()
        }
    }

    override fun dismiss() {
        // 清理倒计时
        countDownTimer?.cancel()
        countDownTimer = null
        super.dismiss()
    }
}
