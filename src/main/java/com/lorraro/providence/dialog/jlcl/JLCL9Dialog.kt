/*
 * Shows a centered, full-width reward prompt with a title, body text and a confirm button, and
 * reports which control the user tapped. Instances come from getInstance. onCreate runs on the
 * first show, inflates the layout and looks up the views, so setData must be called after show;
 * before that its safe calls find null views and do nothing. setBlock stores a callback that the
 * click listeners read only when they fire, so it just has to be set before a tap.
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

open class JLCL9Dialog private constructor(context: Context) : AlertDialog(context, R.style.custom_dialog3) {

    companion object {
        fun getInstance(context: Context): JLCL9Dialog {
            return JLCL9Dialog(context)
        }
    }

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl6_layout)
        // A color of 0 is fully transparent, so only the layout's own background shows, and zero
        // decor padding lets the content reach the window edges.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        this.setCanceledOnTouchOutside(true)
        // The width is set after setContentView so the dialog spans the screen width instead of
        // the theme's default width.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
    }

    private var tvTitle: TextView? = null
    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null
    private var tvContent: TextView? = null


    /**
     * Fills the view fields from the inflated layout; every field stays null until onCreate calls
     * this.
     */
    private fun initView() {
        tvTitle = findViewById(com.gaorenhui.vip.R.id.tvTitle)
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
        tvContent = findViewById(com.gaorenhui.vip.R.id.tvContent)

    }

    /**
     * The first argument is true when the close icon was tapped and false for the confirm button,
     * and the bean given to setData is passed back; dismissing by touching outside does not call
     * it.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }


    /**
     * A null bean or null fields set the texts to null, which shows as empty; each listener calls
     * the block first and then dismisses.
     */
    fun setData(dialogData: UserRewardLayerBean?) {
        tvTitle?.text = dialogData?.Title
        tvContent?.text = dialogData?.Subtitle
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
     * Any exception from showing is caught and dropped, so a failed show leaves the dialog hidden
     * without telling the caller; dismiss and hide below behave the same way.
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
