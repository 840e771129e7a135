/*
 * A bottom, full-width dialog for editing a remark, prefilled with defaultRemark. Confirm hides
 * the keyboard and hands the trimmed text to listener. onCreate sets up the window and calls
 * initView, and show() then opens the keyboard on the bound input. Unlike the name dialog, this
 * one can be dismissed with back or an outside touch, and in that case listener is never called.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

class MasterCollectUserRemarkDialog private constructor(
    context: Context,
    themeResId: Int,
    private val defaultRemark: String,
    private val listener: (String) -> Unit
) : BottomWhiteNavDialog(context, themeResId) {

    companion object {
        fun getInstance(
            context: Context,
            defaultRemark: String,
            listener: (String) -> Unit
        ): MasterCollectUserRemarkDialog {
            return MasterCollectUserRemarkDialog(
                context,
                R.style.custom_dialog3,
                defaultRemark,
                listener
            )
        }
    }

    private lateinit var input: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_master_collect_user_remark)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The soft-input mode asks for the keyboard to be visible and resizes the window so the
        // bottom-anchored content moves above it.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        initView()
    }

    private fun initView() {
        input = findViewById(R.id.input)
        findViewById<Button>(com.gaorenhui.vip.R.id.btnCancel).singleClickListener {
            KeyboardUtils.hideSoftInput(input)
            dismiss()
        }
        findViewById<Button>(com.gaorenhui.vip.R.id.btnConfirm).singleClickListener {
            // The keyboard is hidden before listener runs and before dismiss, so it does not stay
            // up after the dialog closes.
            KeyboardUtils.hideSoftInput(input)
            listener(input.text.toString().trim())
            dismiss()
        }
        // Closing by back or outside touch skips both the listener and the explicit
        // KeyboardUtils.hideSoftInput call.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        input.setText(defaultRemark)
        // The cursor goes to the end only when there is prefilled text, and an empty remark leaves
        // it at the start.
        if (defaultRemark.isNotEmpty()) {
            input.setSelection(defaultRemark.length)
        }
    }

    override fun show() {
        super.show()
        // super.show() runs onCreate on the first show, so input is initialized by the time this
        // posted action runs.
        input.post {
            KeyboardUtils.showSoftInput(input)
        }
    }
}
