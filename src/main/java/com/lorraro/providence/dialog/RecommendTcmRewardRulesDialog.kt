/*
 * Shows a centered dialog with rule and statement text that cannot be closed for three seconds.
 * onCreate fills both text views, greys out and disables the button, and starts a CountDownTimer.
 * Each tick relabels the button with the seconds left, and onFinish enables and recolors it.
 * dismiss cancels the timer before closing.
 */
package com.lorraro.providence.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.Button
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class RecommendTcmRewardRulesDialog(
    context: Context,
    private val ruleText: String? = null,
    private val statementText: String? = null
) : Dialog(context, R.style.custom_dialog3) {

    /**
     * Created in onCreate and cleared in dismiss, so a timer exists only while the dialog is
     * showing.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_tcm_reward_rules)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.attributes = window?.attributes?.apply {
            // 82% of the screen width, truncated: 1080 px gives 885 px (885.6 truncated).
            width = (context.resources.displayMetrics.widthPixels * 0.82f).toInt()
        }

        findViewById<MyTextView>(R.id.tvRules).text = ruleText?.trim().orEmpty()
        findViewById<MyTextView>(R.id.tvRulesTip).text = statementText?.trim().orEmpty()

        val btnKnow = findViewById<Button>(R.id.btnKnow)
        // Both the back key and outside taps are blocked, so the button is the only way to close
        // the dialog, and only once the countdown ends.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        btnKnow.isEnabled = false
        btnKnow.setBackgroundResource(R.drawable.shape_r25_primary)
        btnKnow.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D8D8D8"))
        btnKnow.singleClickListener {
            // The isEnabled check means any click that arrives before onFinish does nothing.
            if (btnKnow.isEnabled) {
                dismiss()
            }
        }

        timer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so one is added to count 3, 2, 1: at 2999 ms left,
                // 2999/1000 = 2, plus 1 gives 3.
                val remainingSecond = ((millisUntilFinished / 1000).toInt()) + 1
                btnKnow.text = "我知道了 (${remainingSecond}s后可关闭)"
            }

            override fun onFinish() {
                btnKnow.isEnabled = true
                btnKnow.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#33DDE9"))
                btnKnow.text = "我知道了"
            }
        }
        timer?.start()
    }

    override fun dismiss() {
        // Cancelling first stops later ticks or onFinish from changing the button after the dialog
        // is gone.
        timer?.cancel()
        timer = null
        super.dismiss()
    }
}
