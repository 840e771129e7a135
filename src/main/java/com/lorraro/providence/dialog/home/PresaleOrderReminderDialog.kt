/*
 * Shows a full-width, centered reminder with a title, a subtitle and an action button, plus a
 * cancel label that only becomes usable once a countdown ends. Callers create it with getInstance,
 * fill it through setData and setOnActionClick, then show it. The fields hold the values until the
 * views exist: onCreate pushes them to the screen, or setData does so itself while the dialog is
 * showing. Each push restarts the countdown. When the countdown ends, or if the delay is zero, the
 * dialog becomes cancelable and the label dismisses it.
 */
package com.lorraro.providence.dialog.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * 预售订单提醒弹窗：标题、说明文案、操作按钮，外加底部取消倒计时，倒计时结束后才可取消。
 */
class PresaleOrderReminderDialog private constructor(context: Context) :
    Dialog(context, R.style.custom_dialog3) {

    private var titleField: String? = null
    private var subtitleField: String? = null
    private var buttonTextField: String? = null
    /**
     * Delay before cancelling is unlocked, in seconds; setData clamps it to zero or more, and zero
     * unlocks at once.
     */
    private var cancelDelaySeconds: Int = 3
    private var onActionClick: (() -> Unit)? = null
    /**
     * Kept so that a restarted countdown and dismiss can stop the running timer before it unlocks
     * or rewrites the label.
     */
    private var cancelUnlockTimer: CountDownTimer? = null

    companion object {
        fun getInstance(context: Context): PresaleOrderReminderDialog {
            return PresaleOrderReminderDialog(context)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_presale_order_reminder)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        // Both are set to false at creation; only the end of the countdown, or a zero delay, turns
        // them back on.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val wlp = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        // The callback runs before dismiss, and dismiss also stops the countdown timer.
        findViewById<MyTextView>(R.id.btnAction)?.singleClickListener {
            onActionClick?.invoke()
            dismiss()
        }
        // The label stays inert until bindCancelCountdownDismiss attaches its dismiss listener.
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = false
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.setOnClickListener(null)
        applyUiFromFields()
    }

    fun setData(
        title: String? = null,
        subtitle: String? = null,
        buttonText: String? = null,
        cancelDelaySeconds: Int = 3
    ): PresaleOrderReminderDialog {
        this.titleField = title
        this.subtitleField = subtitle
        this.buttonTextField = buttonText
        // A negative delay becomes 0, which takes the immediate-unlock branch instead of starting
        // a timer.
        this.cancelDelaySeconds = cancelDelaySeconds.coerceAtLeast(0)
        // Views exist only after onCreate has set the content view, so the fields are pushed to
        // the UI here only while the dialog is showing; otherwise onCreate applies them.
        if (isShowing) {
            applyUiFromFields()
        }
        return this
    }

    fun setOnActionClick(block: () -> Unit): PresaleOrderReminderDialog {
        this.onActionClick = block
        return this
    }

    private fun applyUiFromFields() {
        titleField?.let { findViewById<MyTextView>(R.id.tvTitle)?.text = it }
        subtitleField?.let { findViewById<MyTextView>(R.id.tvSubtitle)?.text = it }
        buttonTextField?.let { findViewById<MyTextView>(R.id.btnAction)?.text = it }
        // Converts seconds to milliseconds, for example 3 becomes 3000.
        startCancelUnlockCountdown(cancelDelaySeconds * 1000L)
    }

    private fun bindCancelCountdownDismiss() {
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = true
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isFocusable = true
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.singleClickListener { dismiss() }
    }

    private fun startCancelUnlockCountdown(totalMs: Long) {
        // Stops any earlier timer and clears the label's listener, so a repeated apply re-locks
        // the label and only one timer ever updates it.
        cancelUnlockTimer?.cancel()
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = false
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.setOnClickListener(null)
        // With no delay, the unlock runs at once instead of waiting for a timer's onFinish.
        if (totalMs <= 0L) {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "取消"
            bindCancelCountdownDismiss()
            return
        }
        // Ticks every 200 ms, so the whole-second label is refreshed several times per second.
        cancelUnlockTimer = object : CountDownTimer(totalMs, 200L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 2001 ms shows 3 and 2000 ms shows 2, so "0s" never
                // appears before onFinish.
                val sec = ((millisUntilFinished + 999) / 1000).toInt()
                findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "${sec}s后可取消"
            }

            // Performs the same unlock as the zero-delay branch.
            override fun onFinish() {
                findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "取消"
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                bindCancelCountdownDismiss()
            }
        }.start()
    }

    /**
     * Cancelling first means a pending onFinish cannot unlock or rebind the label after the dialog
     * has closed.
     */
    override fun dismiss() {
        cancelUnlockTimer?.cancel()
        cancelUnlockTimer = null
        super.dismiss()
    }
}
