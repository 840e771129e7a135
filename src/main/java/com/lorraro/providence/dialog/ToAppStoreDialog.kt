/*
 * Shows an AlertDialog that steers the user toward the app store, and it can only be obtained
 * through getInstance with a fixed theme. The store action is stored by onClick and must be
 * registered before the sure button is tapped. That button dismisses and then runs the action. The
 * cancel view sets MyConstants.IS_HP to 0 and dismisses.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * 引导跳转应用商店的弹出框
 */
open class ToAppStoreDialog private constructor(
    context: Context,
    themeResId: Int
) : AlertDialog(context, themeResId) {

    private var ivCancle: MyTextView? = null
    private var tvSure: MyTextView? = null

    private var block:(() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_to_appstore)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        // Touching outside does not close this dialog.
        setCanceledOnTouchOutside(false)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
    }

    private fun initView() {
        ivCancle = findViewById(com.gaorenhui.vip.R.id.ivCancle)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
        // The !! throws here if the layout has no view with this id.
        ivCancle!!.singleClickListener {
            MyConstants.IS_HP = 0
            dismiss()
        }

        // If no block has been registered, the sure button only dismisses.
        tvSure?.singleClickListener {
            dismiss()
            // 跳转应用商店
            block?.invoke()
        }

    }

    fun onClick(block:() -> Unit) {
        this.block = block
    }

    companion object {
        /**
         * The private constructor means every instance comes from here, always with the
         * custom_dialog3 theme.
         */
        fun getInstance(context: Context):ToAppStoreDialog {
            return ToAppStoreDialog(context, R.style.custom_dialog3)
        }
    }

    override fun show() {
        // Any exception from showing the window is caught and dropped, leaving the dialog unshown
        // with no error reported.
        try {
            super.show()
        }catch (e:Exception){}
    }

    override fun onStart() {
        super.onStart()
    }

    override fun hide() {
        // Exceptions from hiding are caught and dropped as well.
        try {
            super.hide()
        }catch (e:Exception){}
    }
}
