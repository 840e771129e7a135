/*
 * Shows a full-width, centred offer dialog with a struck-through old price, a price line and a
 * seconds countdown, and reports a confirm tap through a callback. getInstance builds the dialog
 * and setBlock stores the callback. show must run first, because onCreate is where the views are
 * found. setData then fills the texts, starts a one-second CountDownTimer and wires the buttons.
 * When the timer finishes the confirm view is disabled, dismiss cancels the timer, and show and
 * dismiss do nothing once the host activity is no longer alive.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class NewUserDialog private constructor(context: Context, themeResId: Int) : AlertDialog(context) {
    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvTime: MyTextView? = null
    private var oldPrice: MyTextView? = null
    private var tvPrice1: MyTextView? = null
    private var tvPrice: MyTextView? = null
    private var tvPrice2: MyTextView? = null
    private var tvSure: MyTextView? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * Receives 0 when the confirm view is tapped while the countdown is still running.
     */
    private var mBlock: ((Int) -> Unit)? = null
    /**
     * Returns the same dialog so the call can be chained after getInstance; passing null clears
     * the callback.
     */
    fun setBlock(block: ((Int) -> Unit)? = null): NewUserDialog {
        mBlock = block
        return this
    }

    companion object {
        fun getInstance(context: Context): NewUserDialog {
            return NewUserDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user)
        // Colour 0 is fully transparent, so only the layout's own background shows, and the zero
        // decor padding plus MATCH_PARENT width let the content span the screen width.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val attributes = window?.attributes
        attributes?.width = LinearLayout.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        initView()
    }

    private fun initView() {
        // This runs from onCreate, so these fields stay null until the dialog has been shown once;
        // before that, every ?. call in setData does nothing.
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvTime = findViewById(com.gaorenhui.vip.R.id.tvTime)
        oldPrice = findViewById(R.id.oldPrice)
        tvPrice1 = findViewById(R.id.tvPrice1)
        tvPrice = findViewById(com.gaorenhui.vip.R.id.tvPrice)
        tvPrice2 = findViewById(R.id.tvPrice2)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
    }

    override fun show() {
        try {
            // Showing over a finishing or destroyed activity is skipped silently, and any
            // exception thrown by show is swallowed.
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            super.show()
        } catch (e: Exception) {

        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun dismiss() {
        try {
            // The timer is stopped before the liveness check, so it is cancelled even when
            // super.dismiss is skipped.
            countDownTimer?.cancel()
            countDownTimer = null
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            super.dismiss()
        } catch (e: Exception) {

        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {

        }
    }

    /** 显示“剩余秒数”：有剩余（含不足 1 秒的小数秒）时向上取整，至少显示 1 */
    internal fun formatCountdownSeconds(millisUntilFinished: Long): Long =
        (millisUntilFinished + 999) / 1000

    /** 置灰/启用 tvSure */
    internal fun updateTvSureEnabled(enabled: Boolean) {
        // The tvSure click handler checks isSelected, so setting false here blocks the confirm
        // action as well as disabling the view.
        tvSure?.isSelected = enabled
        tvSure?.isEnabled = enabled
        tvSure?.isClickable = enabled
    }

    fun setData(it: Modal) {
        // Cancelling the previous timer and re-enabling tvSure lets setData be called again
        // without two timers writing to tvTime.
        countDownTimer?.cancel()
        countDownTimer = null
        updateTvSureEnabled(true)

        // Title parts are joined with no separator and the second part is struck through, so
        // "A,B,C" becomes A, then struck B, then C; a title without a comma is shown as it is.
        val split = it.Title?.split(",")
        if (null != split && split.size > 1) {
            val chipStrings = split.toMutableList()
            chipStrings[1] = "<strike>" + chipStrings[1] + "</strike>"
            oldPrice?.text = Html.fromHtml(chipStrings.joinToString(""), 0)
        } else {
            oldPrice?.text = it.Title
        }
        val priceList = it.Subtitle?.split(",")
        // The price views are filled only when there are two or more parts: "9.9,19.9" sets
        // tvPrice1 and tvPrice and calls gone() on tvPrice2, while a single part leaves all three
        // untouched.
        if ((priceList?.size ?: 0) > 1) {
            tvPrice1?.text = priceList?.get(0)
            tvPrice?.text = priceList?.get(1)
            if ((priceList?.size ?: 0) > 2) {
                tvPrice2?.text = priceList?.get(2)
            } else {
                tvPrice2?.gone()
            }
        }
        val list = it.TimeLimited?.split(",")
        // split always yields at least one element, so "0" is used only when TimeLimited is null.
        // The seconds are then rounded up and clamped at zero before scaling: "12.3" gives 13000
        // ms, and a non-numeric value gives 0.
        val rsString = list?.get(0) ?: "0"
        // timeLimited 格式：剩余秒数,倒计时中的后缀,结束后的后缀
        val total = Math.ceil(rsString.toDoubleOrNull() ?: 0.0).toLong().coerceAtLeast(0) * 1000
        val dt = list?.getOrNull(1) ?: ""
        val ts = list?.getOrNull(2) ?: ""

        // The first text is set before the timer starts so the full count shows at once; 13000 ms
        // displays as 13 followed by the dt suffix.
        tvTime?.text = "${formatCountdownSeconds(total)}$dt"
        // The timer ticks every 1000 ms; with a total of 0 it skips the ticks and goes straight to
        // onFinish.
        countDownTimer = object : CountDownTimer(total, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTime?.text = "${formatCountdownSeconds(millisUntilFinished)}$dt"
            }

            override fun onFinish() {
                // After expiry tvTime shows 0 with the ts suffix, and confirming stays disabled
                // until setData runs again.
                tvTime?.text = "0$ts"
                updateTvSureEnabled(false)
            }
        }
        countDownTimer!!.start()
        cancel?.setOnClickListener {
            countDownTimer?.cancel()
            dismiss()
        }
        tvSure?.setOnClickListener {
            // 倒计时结束后 tvSure 已 isSelected=false，禁止再触发
            if (tvSure?.isSelected != true) return@setOnClickListener
            // The timer is stopped first so that no later tick or onFinish changes the views after
            // the callback has run.
            countDownTimer?.cancel()
            mBlock?.invoke(0)
            dismiss()
        }
    }
}
