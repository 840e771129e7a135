/*
 * Shows a full-width, centred pay-now dialog with two countdowns: one counts down the offer in
 * tenths of a second, and the other keeps the dialog from being closed until it runs out. Callers
 * create it with getInstance, chain setData and setOnPayClick, then show it. setData stores the
 * timing and subtitle values and applies them at once only if the dialog is already showing;
 * otherwise onCreate applies them through applyUiFromFields on first show. The two CountDownTimer
 * fields are shared by the start methods and dismiss, and each start cancels the previous timer
 * first, so a restart never leaves two timers writing to the same view.
 */
package com.lorraro.providence.dialog.jlcl

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView
import java.util.Locale

/**
 * 提交订单后、去支付前的倒计时弹窗。
 */
class PendingPayOrderDialog private constructor(context: Context) :
    Dialog(context, R.style.custom_dialog3) {

    companion object {
        /**
         * Each call builds a new dialog and nothing is cached, so the name does not mean a single
         * shared instance.
         */
        fun getInstance(context: Context): PendingPayOrderDialog {
            return PendingPayOrderDialog(context)
        }
    }

    /**
     * Both timers are kept so they can be cancelled on restart and in dismiss; a running
     * CountDownTimer keeps calling back after the dialog closes unless it is cancelled.
     */
    private var offerTimer: CountDownTimer? = null
    private var cancelUnlockTimer: CountDownTimer? = null

    /**
     * These defaults match setData's defaults, so applyUiFromFields in onCreate has values even
     * when setData was never called.
     */
    private var offerSeconds: Float = 9.9f
    private var cancelDelaySeconds: Int = 3
    private var subtitle: String? = null
    /**
     * Runs before dismiss when the pay button is clicked; if it is null, the click only closes the
     * dialog.
     */
    private var onPayClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jlcl_pending_pay_order)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)

        // Both start false, so the back key and outside taps cannot close the dialog until the
        // cancel countdown switches them on.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Widens the window to the screen width; the attributes must be written back for the
        // change to take effect.
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params

        findViewById<MyTextView>(R.id.btnPayNow)?.singleClickListener {
            onPayClick?.invoke()
            dismiss()
        }

        // 初始不可取消：确保先走倒计时
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = false
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.setOnClickListener(null)
        // onCreate runs on first show, so values stored by setData before show take effect here.
        applyUiFromFields()
    }

    /**
     * 链式绑定数据；弹窗已显示时立即刷新界面并重启倒计时。
     *
     * @param offerSeconds 福利失效倒计时（秒，支持 1 位小数）
     * @param cancelDelaySeconds “取消”按钮倒计时（秒）；时间到前不可关闭弹窗
     * @param subtitle 金额/方案文本；用英文逗号分隔，第 0/1/2 段分别着色与加粗
     * @param payHint 提示文案（可选）
     * @param buttonText 按钮文案（可选），不传则保持布局默认/资源
     */
    fun setData(
        offerSeconds: Float = 9.9f,
        cancelDelaySeconds: Int = 3,
        subtitle: String? = null,
        payHint: String? = null,
        buttonText: String? = null,
    ): PendingPayOrderDialog {
        this.offerSeconds = offerSeconds
        // Negative delays become 0, which startCancelUnlockCountdown treats as unlocking the
        // cancel button at once.
        this.cancelDelaySeconds = cancelDelaySeconds.coerceAtLeast(0)
        this.subtitle = subtitle
        payHint?.let { findViewById<MyTextView>(R.id.tvPayHint)?.setText(it) }
        buttonText?.let { findViewById<MyTextView>(R.id.btnPayNow)?.setText(it) }

        // Before first show, onCreate has not run yet and applies the fields itself, so only a
        // showing dialog needs an immediate refresh, which also restarts both countdowns from
        // their full length.
        if (isShowing) applyUiFromFields()
        return this
    }

    private fun applyUiFromFields() {
        bindSubtitlePriceLine(subtitle)
        offerTimer?.cancel()
        cancelUnlockTimer?.cancel()
        // Float seconds become milliseconds, with a floor of 100 so that zero or negative input
        // still runs one short timer: 9.9f gives 9900 ms and 0f gives 100 ms. A cancel delay of 3
        // becomes 3000 ms.
        startOfferCountdown((offerSeconds * 1000L).toLong().coerceAtLeast(100L))
        startCancelUnlockCountdown(cancelDelaySeconds * 1000L)
    }

    fun setOnPayClick(block: () -> Unit): PendingPayOrderDialog {
        onPayClick = block
        return this
    }

    /**
     * 金额行规则：
     * - 第 1 段：黑色，普通
     * - 第 2 段：黑色 + 删除线
     * - 第 3 段：红色 + 加粗 + 放大
     */
    private fun bindSubtitlePriceLine(subtitle: String?) {
        // Null, empty or blank subtitles clear the price line instead of leaving old text in
        // place.
        val raw = subtitle?.trim().orEmpty()
        if (raw.isEmpty()) {
            findViewById<TextView>(R.id.tvPriceSpan)?.text = ""
            return
        }

        // Segments are trimmed and joined with no separator, and spans records each segment's
        // range in the joined text: "A,¥30,¥9.9" becomes "A¥30¥9.9" with ranges (0,1), (1,4) and
        // (4,8).
        val parts = raw.split(",").map { it.trim() }
        val builder = StringBuilder()
        val spans = mutableListOf<Pair<Int, Int>>() // start inclusive, end exclusive
        parts.forEachIndexed { _, p ->
            val start = builder.length
            builder.append(p)
            val end = builder.length
            spans.add(start to end)
        }
        val finalText = builder.toString()
        val ssb = SpannableString(finalText)

        val black = Color.parseColor("#333333")
        val red = Color.parseColor("#FF500A")
        // Converts 18sp to pixels, because AbsoluteSizeSpan is created with dip=false and reads
        // its size as px; the result follows the user's font scale.
        val bigSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            18f,
            context.resources.displayMetrics,
        ).toInt()

        spans.forEachIndexed { idx, (s, e) ->
            when (idx) {
                0 -> ssb.setSpan(ForegroundColorSpan(black), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                1 -> {
                    ssb.setSpan(ForegroundColorSpan(black), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(StrikethroughSpan(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                2 -> {
                    ssb.setSpan(ForegroundColorSpan(red), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(StyleSpan(Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(AbsoluteSizeSpan(bigSize, false), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> ssb.setSpan(ForegroundColorSpan(black), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        findViewById<TextView>(R.id.tvPriceSpan)?.text = ssb
    }

    private fun startOfferCountdown(totalMs: Long) {
        offerTimer?.cancel()
        offerTimer = object : CountDownTimer(totalMs, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                // The timer ticks every 100 ms. With 9900 ms left the label shows "9.9s", and
                // anything under one second shows "0s", so the label never reads 0.x. The format
                // uses the default locale, so the decimal separator follows the device.
                val sec = millisUntilFinished / 1000f
                val text = if (millisUntilFinished < 1000L) {
                    "0s后福利失效"
                } else {
                    String.format(Locale.getDefault(), "%.1fs后福利失效", sec)
                }
                findViewById<MyTextView>(R.id.tvBenefitExpire)?.text = text
            }

            // Sets the final text explicitly, because the last onTick may run with time still
            // left.
            override fun onFinish() {
                findViewById<MyTextView>(R.id.tvBenefitExpire)?.text = "0s后福利失效"
            }
        }.start()
    }

    private fun startCancelUnlockCountdown(totalMs: Long) {
        // 默认禁止取消 + 禁用按钮点击，避免倒计时结束前误点
        cancelUnlockTimer?.cancel()
        // Clears the label's click handling on every start, because a restart through setData may
        // follow an earlier unlock that bound a dismiss listener.
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = false
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.setOnClickListener(null)

        // A zero delay, including negatives that setData turned into 0, unlocks at once without
        // starting a timer.
        if (totalMs <= 0L) {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "取消"
            bindCancelCountdownDismiss()
            return
        }

        cancelUnlockTimer = object : CountDownTimer(totalMs, 200L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds so the label counts 3, 2, 1 instead of starting at 2:
                // 2801 ms gives 3 and 1000 ms gives 1.
                val sec = ((millisUntilFinished + 999L) / 1000L).toInt()
                findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "${sec}s后可取消"
            }

            override fun onFinish() {
                findViewById<MyTextView>(R.id.tvCancelCountdown)?.text = "取消"
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                bindCancelCountdownDismiss()
            }
        }.start()
    }

    private fun bindCancelCountdownDismiss() {
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isClickable = true
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.isFocusable = true
        // A click here closes through dismiss, which also stops the offer timer.
        findViewById<MyTextView>(R.id.tvCancelCountdown)?.singleClickListener {
            dismiss()
        }
    }

    /**
     * Both timers are cancelled and cleared before closing, so no callback keeps updating the
     * views afterwards; the pay button and the cancel label both close through here.
     */
    override fun dismiss() {
        offerTimer?.cancel()
        offerTimer = null
        cancelUnlockTimer?.cancel()
        cancelUnlockTimer = null
        super.dismiss()
    }
}
