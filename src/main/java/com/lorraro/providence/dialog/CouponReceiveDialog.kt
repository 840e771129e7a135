/*
 * Shows a full-width coupon notice with a title, an amount, a spending limit and a coupon
 * description. It runs a no-argument callback when its back area is tapped. initView binds the
 * views and tvNum fills them, so tvNum has an effect only once those fields are set.
 */
package com.lorraro.providence.dialog

import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.coder.zzq.toolkit.Utils
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class CouponReceiveDialog : NormalDialog<CouponReceiveDialog>() {
    companion object {
        fun getInstance(): CouponReceiveDialog {
            return CouponReceiveDialog()
        }
    }

    private var llBack: ConstraintLayout? = null
    private var LimitAmount: MyTextView? = null
    private var CouponStr: MyTextView? = null
    private var Amount: MyTextView? = null
    private var mTitle: MyTextView? = null
    /**
     * Public, and also assignable through setBlock, which returns Unit and so cannot be chained
     * like tvNum.
     */
    var myBlock: (() -> Unit)? = null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        mTitle = contentView?.findViewById(R.id.mTitle)
        Amount = contentView?.findViewById(R.id.Amount)
        CouponStr = contentView?.findViewById(R.id.CouponStr)
        LimitAmount = contentView?.findViewById(R.id.LimitAmount)
        llBack = contentView?.findViewById(R.id.llBack)
        // Only this tap runs myBlock; there is no dismiss listener, so closing the dialog any
        // other way calls nothing.
        llBack?.singleClickListener {
            dialog?.dismiss()
            myBlock?.invoke()
        }
    }

    override fun provideDialogWidth(): Int {
        // Uses the full screen width, unlike the other dialogs here, which subtract a margin.
        return Utils.screenWidth()
    }

    fun tvNum(
        Title: String,
        amount: String,
        limitAmount: String,
        couponStr: String
    ): CouponReceiveDialog {
        mTitle?.text = Title
        Amount?.text = amount
        // The limit is wrapped in a fixed prefix and suffix; for limitAmount "100" the text
        // becomes "满100可用".
        LimitAmount?.text = "满$limitAmount" + "可用"
        CouponStr?.text = couponStr
        return this
    }

    fun setBlock(block: (() -> Unit)? = null) {
        this.myBlock = block
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_coupon_receive
    }
}
