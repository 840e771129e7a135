/*
 * Shows a bottom-anchored, full-width sheet where the user enters an amount and confirms a term in
 * years. The host wires two callbacks: setChangeListener receives the current year when the year
 * label is tapped, and codePayListener receives the entered text and the year once the amount
 * passes the 1000 minimum. Views are looked up only in onCreate, so setYear must be called after
 * the dialog has been shown.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class GuaranteeDialog private constructor(context: Context, theme: Int) : BottomWhiteNavDialog(context, theme) {

    private var editMoney: MyEditText? = null
    private var ivCancle: MyImageView? = null
    private var tvYear: MyTextView? = null
    private var tvBtn: MyTextView? = null
    /**
     * Term in years passed to both callbacks; it starts at 1 and only setYear changes it.
     */
    private var year: Int = 1
    companion object {
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): GuaranteeDialog {
            return GuaranteeDialog(context, R.style.custom_dialog3)
        }
    }

    private var changeListener:((Int)->Unit)? =null
    private var codeListener:((String,Int)->Unit)? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guarantee)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        // The window width is widened to MATCH_PARENT so the sheet spans the bottom of the screen.
        val attributes: ViewGroup.LayoutParams? = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes as WindowManager.LayoutParams?
        initView()

    }

    private fun initView() {
        editMoney = findViewById(R.id.editMoney)
        ivCancle = findViewById(com.gaorenhui.vip.R.id.ivCancle)
        tvYear = findViewById(R.id.tvYear)
        tvBtn = findViewById(R.id.tvBtn)
        ivCancle!!.singleClickListener{
            dismiss()
        }
        // Only reports the current year; the host is expected to call setYear with any new choice.
        tvYear?.singleClickListener{
            changeListener?.invoke(year)
        }
        tvBtn!!.singleClickListener{
            val str = editMoney?.text.toString()
            // Empty or non-numeric text parses to 0.0 and is rejected, as is "999.5"; "1000"
            // passes.
            if (str.isEmpty()||(str.toDoubleOrNull() ?: 0.0)<1000){
                ToastUtils.showShort("保证金额最低为1000")
                return@singleClickListener
            }
            // The raw entered string is passed on, not the parsed number.
            codeListener?.invoke(str,year)
            dismiss()
        }

    }

    fun setYear(num: Int) {
        this.year = num
        // tvYear is dereferenced unconditionally, so this throws if initView has not yet run in
        // onCreate.
        tvYear!!.text = "${year}年"
    }
    fun setChangeListener(block:((Int)->Unit)?= null){
        changeListener = block
    }

    fun codePayListener(block:((String,Int)->Unit)?= null) {
        codeListener = block
    }

}
