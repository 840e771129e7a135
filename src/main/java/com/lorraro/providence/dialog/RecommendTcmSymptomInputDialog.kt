/*
 * Asks the user to type a symptom name and passes the trimmed text to onConfirm. The keyboard is
 * requested twice: once through the window's soft-input mode, and once by a showSoftInput call
 * posted from onCreate. Both buttons hide the keyboard before dismissing. Blank input shows a
 * short message and leaves the dialog open.
 */
package com.lorraro.providence.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener

class RecommendTcmSymptomInputDialog(
    context: Context,
    private val onConfirm: (String) -> Unit
) : Dialog(context, R.style.custom_dialog3) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_tcm_symptom_input)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.attributes = window?.attributes?.apply {
            width = (context.resources.displayMetrics.widthPixels * 0.82f).toInt()
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        val etSymptom = findViewById<EditText>(R.id.etSymptom)

        findViewById<android.view.View>(R.id.btnCancel).singleClickListener {
            KeyboardUtils.hideSoftInput(etSymptom)
            dismiss()
        }
        findViewById<android.view.View>(R.id.btnConfirm).singleClickListener {
            // Null text becomes empty and whitespace is trimmed, so input of only spaces counts as
            // empty.
            val symptom = etSymptom.text?.toString()?.trim().orEmpty()
            if (symptom.isEmpty()) {
                context.showShortMsg("请输入病症名称")
                return@singleClickListener
            }
            KeyboardUtils.hideSoftInput(etSymptom)
            // The callback runs before dismiss and gets the trimmed text, not the raw field
            // contents.
            onConfirm(symptom)
            dismiss()
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Posted to the view, so the show request runs later on the view's queue rather than
        // inside onCreate.
        etSymptom.post { KeyboardUtils.showSoftInput(etSymptom) }

    }
}
