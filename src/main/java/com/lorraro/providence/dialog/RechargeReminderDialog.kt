/*
 * Shows a bottom-anchored, full-width reminder dialog about recharging. The confirm button opens
 * the top-up screen through `startTopUpActivity` with argument 1 and then dismisses. The cancel
 * area only dismisses. Both use `singleClickListener`, and instances come only from `getInstance`,
 * which applies the `custom_dialog3` theme.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.view.MyFrameLayout

class RechargeReminderDialog private constructor(context: Context,themeResId: Int): BottomWhiteNavAlertDialog(context,themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recharge_reminder)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT   // 设置宽度为屏幕宽度
        window?.attributes = lp

        // Both handlers are wired after `setContentView`, so the lookups find views in
        // `dialog_recharge_reminder`.
        findViewById<MyFrameLayout>(R.id.cancel)?.singleClickListener { dismiss() }
        findViewById<Button>(R.id.btn_ok)?.singleClickListener {
            // The top-up screen is launched before `dismiss()`, using the dialog's own context.
            startTopUpActivity(context, 1)
            dismiss()
        }
    }

    companion object {
        fun getInstance(context: Context): RechargeReminderDialog {
            return RechargeReminderDialog(context, R.style.custom_dialog3)
        }
    }
}
