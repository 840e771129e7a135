/*
 * A full-width dialog at the bottom of the screen for editing a name. It fills the field with
 * defaultName, keeps a live "length/8" counter, and gives the trimmed text to listener on confirm.
 * onCreate styles the window and calls initView, which binds the views. show() relies on those
 * views, so it must call super.show() first, because that call runs onCreate the first time.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

/**
 * The constructor is private, so callers go through getInstance, which always applies the
 * custom_dialog3 theme.
 */
class MasterChangeUserRemarkNameDialog private constructor(
    context: Context,
    themeResId: Int,
    private val defaultName:String,
    private val listener: (String) -> Unit
) : BottomWhiteNavDialog(context, themeResId) {

    companion object {
        fun getInstance(
            context: Context,
            defaultName:String,
            listener: (String) -> Unit
        ): MasterChangeUserRemarkNameDialog {
            return MasterChangeUserRemarkNameDialog(context, R.style.custom_dialog3,defaultName, listener)
        }
    }

    private lateinit var input: EditText
    private lateinit var limit: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_master_change_user_remark_name)
        // A transparent window background and zero decor padding let the layout's own background
        // reach the screen edges.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The attributes are assigned back to the window so that the MATCH_PARENT width takes
        // effect.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        initView()
    }

    private fun initView() {
        input = findViewById(R.id.input)
        limit = findViewById(com.gaorenhui.vip.R.id.limit)
        findViewById<Button>(com.gaorenhui.vip.R.id.btnCancel).singleClickListener {
            KeyboardUtils.hideSoftInput(input)
            dismiss()
        }
        // Confirm passes the trimmed text even when it is empty, so listener must handle "".
        findViewById<Button>(com.gaorenhui.vip.R.id.btnConfirm).singleClickListener {
            val name = input.text.toString().trim()
            KeyboardUtils.hideSoftInput(input)
            listener(name)
            dismiss()
        }
        findViewById<FrameLayout>(com.gaorenhui.vip.R.id.flCancel).singleClickListener {
            KeyboardUtils.hideSoftInput(input)
            dismiss()
        }
        // Back and outside touches are ignored, so only the three click handlers close the dialog,
        // and each one hides the keyboard first.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        input.setText(defaultName)
        // This puts the cursor after the prefilled text, and the counter starts in step with it:
        // "Tom" shows "3/8".
        input.setSelection(defaultName.length)
        limit.text = "${defaultName.length}/8"
        input.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This only reports the length and does not cap it, so 10 characters display
                // "10/8".
                limit.text = "${input.text.length}/8"
            }

        })
    }

    override fun show() {
        super.show()
        // Posting waits until the view is attached after the dialog appears, so the keyboard
        // request is not dropped.
        input.post {
            KeyboardUtils.showSoftInput(input)
        }
    }
}
