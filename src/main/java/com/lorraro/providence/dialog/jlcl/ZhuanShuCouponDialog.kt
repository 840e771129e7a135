/*
 * Shows an exclusive-coupon sheet at the bottom of the screen, filled from a UserRewardLayerBean
 * whose comma-separated Title and Bonus strings are split across separate views. Callers create it
 * with getInstance, call setData and setBlock, then show it. The receive button reports back
 * through myBlock and then dismisses, while the close icon and outside taps only close the dialog.
 */
package com.lorraro.providence.dialog.jlcl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener

class ZhuanShuCouponDialog private constructor(context: Context) :
    BottomWhiteNavDialog(context, R.style.custom_dialog2) {

    /**
     * The receive button calls this with false and the bean passed to setData; it can be set
     * directly or through setBlock.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    companion object {

        fun getInstance(context: Context): ZhuanShuCouponDialog {
            return ZhuanShuCouponDialog(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_zhuan_shu_coupon_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params

        findViewById<ImageView>(R.id.ivClose)?.singleClickListener { dismiss() }
    }

    fun setData(dialogData: UserRewardLayerBean?): ZhuanShuCouponDialog {
        // Title holds up to three comma-separated parts: the title text, a value passed through
        // fullImageUrl to load the avatar, and the master name. Extra parts are ignored, and
        // missing ones leave the layout's views unchanged. Parts are not trimmed, so spaces after
        // commas stay in the text and in the image value.
        val titles = dialogData?.Title?.split(",")
        titles?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    findViewById<TextView>(R.id.tvTitle)?.text = s
                }

                1 -> {
                    findViewById<ImageView>(R.id.ivMasterAvatar)?.loadAvatar(s.fullImageUrl())
                }

                2 -> {
                    findViewById<TextView>(R.id.tvMasterName)?.text = s
                }
            }
        }
        // Bonus follows the same pattern, in this order: amount, use condition, validity.
        val bonuses = dialogData?.Bonus?.split(",")
        bonuses?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    findViewById<TextView>(R.id.tvAmount)?.text = s
                }

                1 -> {
                    findViewById<TextView>(R.id.tvUseCondition)?.text = s
                }

                2 -> {
                    findViewById<TextView>(R.id.tvValidity)?.text = s
                }
            }
        }
        findViewById<TextView>(R.id.tvDesc)?.text = dialogData?.Subtitle
        findViewById<Button>(R.id.btnReceive)?.text = dialogData?.Button
        // The listener captures this call's dialogData, so calling setData again rebinds the
        // button to the new bean.
        findViewById<Button>(R.id.btnReceive)?.singleClickListener {
            myBlock?.invoke(false, dialogData)
            dismiss()
        }
        return this
    }

    /**
     * Calling it with no argument clears the callback.
     */
    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }
}
