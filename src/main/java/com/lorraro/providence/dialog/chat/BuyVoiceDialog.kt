/*
 * Shows a bottom-anchored sheet for buying voice time: a formatted voice duration above a grid of
 * price tiles. onCreate sets the layout and window, and setData fills the grid and sets the
 * duration text. Tile taps and the confirm button share currentSelectIndex, so at most one tile is
 * selected. Confirm hands the selected VoicecallPrice to the block from setCallBack and dismisses,
 * but only while something is selected.
 */
package com.lorraro.providence.dialog.chat

import android.content.Context
import android.graphics.Color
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
import com.lorraro.providence.dialog.BottomWhiteNavAlertDialog
import com.lorraro.providence.entity.VoicecallPrice
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.formatSecondsToHMS
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout

/**
 * 购买语音
 */
class BuyVoiceDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {

    /**
     * Called with the picked price on confirm; if it was never set, confirm just dismisses.
     */
    private var mCallBack: ((VoicecallPrice?) -> Unit)? = null

    /*内容宽度，不带padding的*/
    val itemWidth = (screenWidth - 50.dp) / 2
    /**
     * Index into the list from the latest setData call, with -1 meaning nothing is picked.
     */
    var currentSelectIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_voice)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // Assigning the edited attributes back applies the full-width setting to the window.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        findViewById<MyFrameLayout>(com.gaorenhui.vip.R.id.cancel)?.singleClickListener {
            dismiss()
        }
    }

    /**
     * Clears the grid and the selection, then builds one tile per price. It finds views in the
     * content set by onCreate, so it must run after the dialog is created.
     */
    fun setData(priceList: List<VoicecallPrice>?, voiceDuration: String?) {
        findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        currentSelectIndex = -1
        // A null or non-numeric duration is treated as 0 before formatting; "90" is passed on as
        // 90L.
        findViewById<TextView>(R.id.tv_voice_duration).text =
            formatSecondsToHMS(voiceDuration?.toLongOrNull() ?: 0L)
        priceList?.forEachIndexed { index, voicecallPrice ->
            val buyView: View = LayoutInflater.from(context).inflate(R.layout.item_buy_voice, null)
            val tvDiscount = buyView.findViewById<TextView>(R.id.tv_discount)
            val tvPrice = buyView.findViewById<TextView>(R.id.tv_price)
            val tvTime = buyView.findViewById<TextView>(R.id.tv_time)
            val contentView = buyView.findViewById<ViewGroup>(R.id.contentView)
            // A "0" price makes a free tile: the discount and price views are hidden, and the
            // Title shows as the time text in gold. Paid tiles show the Title as the discount text
            // instead.
            if (TextUtils.equals("0", voicecallPrice.Price)) {
                tvDiscount.gone()
                tvPrice.gone()
                tvTime.text = voicecallPrice.Title
                tvTime.setTextColor(Color.parseColor("#DCAA23"))
            } else {
                tvDiscount.text = voicecallPrice.Title
                tvPrice.text = "￥${voicecallPrice.Price}"
                tvTime.text = "${voicecallPrice.Duration}分钟"

            }
            findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(buyView)
            // Layout params exist only once addView has given the parentless inflated view
            // defaults, so the width is set after adding. For a 720 px screen where 50.dp yields
            // 100, each tile is 310 px.
            buyView.layoutParams?.width = itemWidth
            contentView.singleClickListener {
                val flexBoxLayout = findViewById<FlexboxLayout>(R.id.flex_box_layout)
                if (flexBoxLayout.childCount > 0) {
                    // Every tile is deselected first, so the tapped one ends up the only selected
                    // tile.
                    for (i in 0 until flexBoxLayout.childCount) {
                        flexBoxLayout.getChildAt(i).findViewById<FrameLayout>(R.id.contentView)?.isSelected = false
                    }
                }
                // A second tap on the selected tile clears the selection.
                if (currentSelectIndex == index) {
                    currentSelectIndex = -1
                    contentView.isSelected = false
                } else {
                    currentSelectIndex = index
                    contentView.isSelected = true
                }
            }

        }
        // Replaced on each setData call, so it reads the current list, whose indices match
        // currentSelectIndex.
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
         * The only way to build the dialog, since the constructor is private; it always uses the
         * custom_dialog3 theme.
         */
        fun getInstance(context: Context) = BuyVoiceDialog(context, R.style.custom_dialog3)

    }
}
