/*
 * A full-width bottom sheet that shows the discounted price and a struck-through original price,
 * both fixed when the dialog is constructed. Tapping the pay button dismisses the sheet and then
 * calls onConfirm.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * TCM 支付确认弹框：从底部弹出，显示优惠价与划线原价；点击支付后关闭并回调。
 */
class TcmPayDialog(
    context: Context,
    private val payPrice: Float,
    private val originPrice: Float,
    private val onConfirm: () -> Unit
) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tcm_pay)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        // %.1f rounds to one decimal place. For example, 9.9 is shown as "9.9" and 12 is shown as
        // "12.0".
        findViewById<MyTextView>(R.id.tvPayPrice).text =
            String.format("限时优惠：￥%.1f", payPrice)
        findViewById<MyTextView>(R.id.tvOriginPrice).apply {
            // OR-ing the flag adds strike-through while keeping any paint flags the view already
            // has.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            text = String.format("原价 ￥%.1f元", originPrice)
        }
        // The dialog is dismissed before onConfirm runs, so the sheet is already closing when the
        // payment step starts.
        findViewById<MyTextView>(R.id.btnConfirmPay).singleClickListener {
            dismiss()
            onConfirm()
        }
    }
}
