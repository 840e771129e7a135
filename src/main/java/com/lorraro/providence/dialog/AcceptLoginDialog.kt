/*
 * Shows a centered, full-width dialog with a cancel button, a confirm button and two links. The
 * links open the user and privacy agreement pages in a web view from the top activity. Cancel only
 * closes the dialog, while confirm closes it and then runs the callback set through onClick.
 * Instances come only from getInstance, and show and hide swallow any exception they throw.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.view.MyTextView

open class AcceptLoginDialog private constructor(context: Context, themeResId: Int) :
    AlertDialog(context, themeResId) {

    /**
     * Set by onClick and run on confirm; while it is null, confirm only closes the dialog.
     */
    private var block: (() -> Unit)? = null

    private var xieyi: MyTextView? = null
    private var yinsi: MyTextView? = null
    private var ivCancle: MyTextView? = null
    private var tvSure: MyTextView? = null

    companion object {
        fun getInstance(context: Context): AcceptLoginDialog {
            return AcceptLoginDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_accept_login)
        // A transparent background and zero decor padding let the layout fill the window with no
        // frame of its own.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim) // 添加动画
        setCanceledOnTouchOutside(true)
        // The window attributes are read, widened to MATCH_PARENT and written back, so the dialog
        // spans the screen width.
        val lp = window?.getAttributes()
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(lp)
        // Views are looked up after setContentView, since before it findViewById finds nothing.
        initView()
    }

    private fun initView() {
        xieyi = findViewById(R.id.xieyi)
        yinsi = findViewById(R.id.yinsi)
        ivCancle = findViewById(com.gaorenhui.vip.R.id.ivCancle)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)

        // The !! accesses throw if the layout lacks these views, while the confirm view uses a
        // safe call and is skipped when absent.
        ivCancle!!.singleClickListener {
            dismiss()
        }
        tvSure?.singleClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            block?.invoke()
        }
        xieyi!!.singleClickListener { startWebViewActivity(ActivityUtils.getTopActivity(), MyConstants.LINK_USER_PROTOCOL) }
        yinsi!!.singleClickListener { startWebViewActivity(ActivityUtils.getTopActivity(), MyConstants.LINK_PRIVATE_PROTOCOL) }

    }

    /**
     * Each call replaces the earlier callback, so only the last one set runs.
     */
    fun onClick(block: () -> Unit){
        this.block = block
    }

    override fun show() {
        try {
            // If super.show throws, the exception is ignored and the dialog stays hidden.
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun hide() {
        try {
            // If super.hide throws, the exception is ignored.
            super.hide()
        } catch (e: Exception) {
        }
    }

}
