/*
 * Shows a bottom-anchored, full-width dialog offering two tappable extras, and passes the tapped
 * one back to the caller. Create it through getInstance, then show it so onCreate inflates the
 * layout before setData reads its views. setData fills the title and both cards and wires their
 * buttons. Those buttons read mCallBack only when tapped, so setCallBack works whether it is
 * called before or after setData.
 */
package com.lorraro.providence.dialog.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.entity.ChatExtraBean
import com.lorraro.providence.entity.ChatQuickNavBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class NewCustomerDialog private constructor(context: Context, themeResId: Int): BottomWhiteNavDialog(context, themeResId) {
    companion object {
        fun getInstance(context: Context): NewCustomerDialog {
            return NewCustomerDialog(context, R.style.custom_dialog3)
        }
    }

    /**
     * Stays null until setCallBack runs; a tap made while it is null does nothing and leaves the
     * dialog open.
     */
    private var mCallBack: ((ChatExtraBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_customer)
        // A transparent background and zero decor padding let the layout's own shape reach the
        // screen edges.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The attributes are changed and then assigned back to the window so the full-width
        // setting takes effect.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
    }

    fun initView(){
        findViewById<MyImageView>(R.id.ivCancel).singleClickListener {
            dismiss()
        }
    }

    fun setData(navBean: ChatQuickNavBean?) {
        val extra = navBean?.Extra
        findViewById<MyTextView>(R.id.tv_title).text = navBean?.Name
        // Needs at least two extras: with a null, empty or one-item list, only the title is set
        // and neither button gets a click handler. Items after index 1 are ignored.
        if (extra.isNullOrEmpty() || extra.size<=1) return
        findViewById<TextView>(R.id.tvCouponTitle).text = extra[0].Title
        findViewById<TextView>(R.id.tvCouponDesc).text = extra[0].Subtitle
        findViewById<TextView>(R.id.tvGetCoupon).text = extra[0].Button


        findViewById<TextView>(R.id.tvOrderTitle).text = extra[1].Title
        findViewById<TextView>(R.id.tvOrderDesc).text = extra[1].Subtitle
        findViewById<TextView>(R.id.tvGetOrder).text = extra[1].Button

        // Index 0 feeds the coupon card and index 1 the order card, so each button reports its own
        // extra.
        findViewById<TextView>(R.id.tvGetCoupon).singleClickListener {
            mCallBack?.invoke(extra[0])
        }

        findViewById<TextView>(R.id.tvGetOrder).singleClickListener {
            mCallBack?.invoke(extra[1])
        }
    }

    fun setCallBack(block: (ChatExtraBean) -> Unit ) {
        mCallBack = block
    }
}
