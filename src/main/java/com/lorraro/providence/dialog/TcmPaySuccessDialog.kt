/*
 * Shows a centered, full-width dialog with a payment-success message taken from the
 * StoreReviewRewardInfoBean passed in, plus "known" and "review" buttons. All views are filled in
 * onCreate, so the bean is read once, when the dialog is first created. onReview runs only from
 * the review button, after the dialog has been dismissed.
 */
package com.lorraro.providence.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

/**
 * 中草药支付成功弹窗。
 * 展示 [StoreReviewRewardInfoBean.popupText] 与 [StoreReviewRewardInfoBean.statementText]（为空时隐藏）。
 * 评论按钮 → dismiss + [onReview] 回调。
 * 知道了按钮 → 仅 dismiss。
 */
class TcmPaySuccessDialog(
    context: Context,
    private val info: StoreReviewRewardInfoBean,
    private val onReview: () -> Unit,
) : Dialog(context, R.style.custom_dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tcm_pay_success)
        // A transparent background and zero decor padding let the layout's own shape fill the
        // window instead of sitting inside the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        // Touching outside closes the dialog without calling onReview.
        setCanceledOnTouchOutside(true)
        // The width is set to MATCH_PARENT on the current attributes, which are then written back
        // with setAttributes so the change takes effect.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.let { window?.setAttributes(it) }

        // A null PopupText becomes an empty string, so the message view is cleared.
        findViewById<MyTextView>(R.id.tvPaySuccessMsg).text = info.PopupText?.trim() ?: ""
        val statement = info.StatementText?.trim().orEmpty()
        findViewById<MyTextView>(R.id.tvPaySuccessStatement).apply {
            // Blank includes whitespace-only text, e.g. "  " trims to "" and the statement view is
            // hidden entirely.
            if (statement.isBlank()) {
                gone()
            } else {
                text = statement
                visible()
            }
        }

        findViewById<View>(R.id.btnPaySuccessKnown).singleClickListener { dismiss() }
        findViewById<View>(R.id.btnPaySuccessReview).singleClickListener {
            // Dismissing comes first, so the dialog is already closing when onReview starts.
            dismiss()
            onReview()
        }
    }
}
