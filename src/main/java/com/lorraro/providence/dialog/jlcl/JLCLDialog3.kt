/*
 * Shows a centered, full-width dialog with an image, a close icon and a confirm button, driven by
 * a UserRewardLayerBean. Instances come only from getInstance, and onCreate inflates the layout,
 * styles the window and finds the views through initView. setData sets only the button text and
 * wires both buttons to myBlock. show, dismiss and hide swallow exceptions from the base dialog.
 */
package com.lorraro.providence.dialog.jlcl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class JLCLDialog3 private constructor(context: Context) : AlertDialog(context, R.style.custom_dialog2) {

    private val inf by lazy { LayoutInflater.from(context) }

    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null

    /**
     * Receives true from the close icon and false from the confirm button, along with the bean
     * passed to setData; a tap outside dismisses the dialog without calling it.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    companion object {
        fun getInstance(context: Context) = JLCLDialog3(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl3_layout)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window?.decorView?.setPadding(0,0,0,0)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = this.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The attributes are reassigned so that the MATCH_PARENT width takes effect.
        this.window?.attributes = lp

        initView()
    }

    private fun initView() {
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
    }

    fun setData(dialogData: UserRewardLayerBean?) {
        // If this runs before onCreate, tvSure and cancel are still null and the whole method does
        // nothing.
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
     * Calling this with no argument clears the callback, so both buttons then dismiss without
     * reporting.
     */
    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }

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
        } catch (ignored: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (ignored: Exception) {
        }
    }
}
