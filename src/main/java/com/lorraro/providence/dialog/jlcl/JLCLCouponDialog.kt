/*
 * Shows a centered, full-width coupon reward prompt with a title and count, body text, a coupon
 * amount with its description and date, and a confirm button, and reports which control the user
 * tapped. getInstance builds it. onCreate runs on the first show, inflates the coupon layout and
 * fills the view fields, so setData only takes effect after show. setData splits comma-joined
 * strings from the bean across several views and installs click listeners that call the stored
 * callback and then dismiss.
 */
package com.lorraro.providence.dialog.jlcl

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class JLCLCouponDialog private constructor(context: Context) : AlertDialog(context, R.style.custom_dialog2) {

    companion object {
        fun getInstance(context: Context): JLCLCouponDialog {
            return JLCLCouponDialog(context)
        }
    }

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl_coupon_layout)
        // The transparent background and zero decor padding let the layout draw its own edges
        // across the full width set below.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        this.setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
    }

    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvYhqJE: TextView? = null
    private var tvYhq: TextView? = null
    private var tvYhqContent: TextView? = null
    private var tvYhqDate: TextView? = null
    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null
    private var tvCount: TextView? = null

    /**
     * Populates the view fields, which stay null until onCreate calls this.
     */
    private fun initView() {
        tvTitle = findViewById(com.gaorenhui.vip.R.id.tvTitle)
        tvContent = findViewById(com.gaorenhui.vip.R.id.tvContent)
        tvYhqJE = findViewById(com.gaorenhui.vip.R.id.tvYhqJE)
        tvYhq = findViewById(R.id.tvYhq)
        tvYhqContent = findViewById(com.gaorenhui.vip.R.id.tvYhqContent)
        tvYhqDate = findViewById(com.gaorenhui.vip.R.id.tvYhqDate)
        tvCount = findViewById(com.gaorenhui.vip.R.id.tvCount)
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
    }

    /**
     * Called with true for the close icon or false for the confirm button, plus the bean given to
     * setData; touching outside cancels without calling it.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }

    fun setData(dialogData: UserRewardLayerBean?) {
        // Title holds two comma-separated parts: for "Welcome,3" tvTitle shows "Welcome" and
        // tvCount shows "3". Parts after the second are ignored, a missing part or a null Title
        // leaves that view as it was, and a comma inside the title text would split it too.
        dialogData?.Title?.split(",")?.forEachIndexed { i, s ->
            when (i) {
                0 -> tvTitle?.text = s
                1 -> tvCount?.text = s
            }
        }
        tvContent?.text = dialogData?.Subtitle

        // Bonus is split the same way into amount, description and date: "10,Any order,Soon" sets
        // tvYhqJE to "10", tvYhqContent to "Any order" and tvYhqDate to "Soon". A null Bonus
        // leaves all three views untouched.
        dialogData?.Bonus?.split(",")?.forEachIndexed { i, s ->
            when (i) {
                0 -> tvYhqJE?.text = s
                1 -> tvYhqContent?.text = s
                2 -> tvYhqDate?.text = s
            }
        }
        tvSure?.text = dialogData?.Button
        cancel?.setOnClickListener {
            myBlock?.invoke(true, dialogData)
            dismiss()
        }
        tvSure?.setOnClickListener {
            myBlock?.invoke(false, dialogData)
            dismiss()
        }
    }

    /**
     * Exceptions from show, dismiss and hide are caught and dropped, so callers get no sign that
     * the call failed.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }

    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        try {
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
}
