/*
 * Shows a bottom-anchored payment sheet where the user picks one price option and confirms it.
 * onCreate sets the layout and window, and setData then fills a flex box with one tile per
 * VoicecallPrice. The tiles and the confirm button share currentSelectIndex. Tapping a tile
 * selects it, or clears it if it is already selected. Confirm passes the selected price to the
 * block given to setCallBack and closes the dialog, and does nothing while no tile is selected.
 */
package com.lorraro.providence.dialog.chat

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.entity.VoicecallPrice
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.singleClickListener

/**
 * 预约支付弹窗
 */
class AppointmentDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavDialog(context, themeResId) {

    /**
     * Receives the chosen price on confirm; while it is null, confirming only dismisses the
     * dialog.
     */
    private var mCallBack: ((VoicecallPrice?) -> Unit)? = null

    /*内容宽度，不带padding的*/
    val itemWidth = (screenWidth - 50.dp) / 2
    /**
     * Position in the list last passed to setData, or -1 for no selection; setData resets it on
     * every call.
     */
    var currentSelectIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appointment)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The attributes are edited in place and then assigned back, so the full-width setting
        // reaches the window.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        findViewById<View>(com.gaorenhui.vip.R.id.cancel).singleClickListener {
            dismiss()
        }
    }

    /**
     * Rebuilds every tile from scratch, so it can be called again with a new list. It looks up
     * views in the content set in onCreate, so the dialog must already be created, for example by
     * show(). A null or empty list leaves the box empty, and confirm then does nothing.
     */
    fun setData(priceList: List<VoicecallPrice>?) {
        findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        currentSelectIndex = -1
        priceList?.forEachIndexed { index, voicecallPrice ->
            val buyView: View = LayoutInflater.from(context).inflate(R.layout.item_buy_voice_time, null)
            val tvPrice = buyView.findViewById<TextView>(R.id.tv_price)
            val tvTime = buyView.findViewById<TextView>(R.id.tv_time)
            val contentView = buyView.findViewById<ViewGroup>(R.id.contentView)
            val tvGive = buyView.findViewById<TextView>(R.id.tv_give)
            val tvOldPrice = buyView.findViewById<TextView>(R.id.tvOldPrice)
            // A price of exactly "0" marks a free tile: only its Title is shown, in gold, and the
            // welfare and old-price views keep their layout text.
            if (TextUtils.equals("0", voicecallPrice.Price)) {
                tvPrice.gone()
                tvTime.text = voicecallPrice.Title
                tvTime.setTextColor(Color.parseColor("#DCAA23"))
            } else {
                tvPrice.text = "￥${voicecallPrice.Price}"
                tvTime.text = "${voicecallPrice.Duration}分钟"
                tvGive.text = voicecallPrice.Welfare
                tvOldPrice.text = "￥${voicecallPrice.OriginalPrice}"
                tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(buyView)
            // The item was inflated without a parent, so it gets layout params only from addView;
            // the width can only be set after that. Example: on a 1080 px screen where 50.dp
            // yields 150, each tile is (1080 - 150) / 2 = 465 px wide.
            buyView.layoutParams?.width = itemWidth
            contentView.singleClickListener {
                val flexBoxLayout = findViewById<FlexboxLayout>(R.id.flex_box_layout)
                if (flexBoxLayout.childCount > 0) {
                    // Every tile is cleared first, so at most one stays selected.
                    for (i in 0 until flexBoxLayout.childCount) {
                        flexBoxLayout.getChildAt(i).findViewById<FrameLayout>(R.id.contentView)?.isSelected = false
                    }
                }
                if (currentSelectIndex == index) {
                    currentSelectIndex = -1
                    contentView.isSelected = false
                } else {
                    currentSelectIndex = index
                    contentView.isSelected = true
                    // The button text is read from the list captured by this setData call, using
                    // the tapped tile's index.
                    findViewById<Button>(R.id.btn_confirm).text = "￥${priceList[index].Price} 立即结算"
                }
            }

        }
        // Re-registered on each setData call, so it reads the latest list; the index matches that
        // list because setData resets it.
        findViewById<Button>(R.id.btn_confirm).singleClickListener {
            if (currentSelectIndex != -1) {
                mCallBack?.invoke(priceList?.get(currentSelectIndex))
                dismiss()
            }
        }
    }

    fun setCallBack(block: (VoicecallPrice?) -> Unit) {
        mCallBack = block
    }


    companion object {
        /**
         * The constructor is private, so this is how the dialog is created, always with the
         * custom_dialog3 theme.
         */
        fun getInstance(context: Context) = AppointmentDialog(context, R.style.custom_dialog3)

    }
}
