/*
 * A bottom sheet for picking a thank-you amount, either one of three preset buttons worth 2, 5 or
 * 10 or a typed number, which is handed to a callback when confirmed. Callers get an instance from
 * getInstance, register the callback with onClick and call show. The first show runs onCreate,
 * which styles the window and then calls initView to wire the listeners. Every tap or text change
 * writes the shared money field, and the confirm button reads it.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.AddTimesBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * The constructor is private, so getInstance is the only way to create the dialog, and it always
 * applies the custom_dialog3 style.
 */
open class TalkPayDialog private constructor(
    context: Context,
    icon: Int
) : BottomWhiteNavAlertDialog(context, icon) {

    private var ivCancle: MyImageView? = null
    private var tvTwo: MyTextView? = null
    private var tvFive: MyTextView? = null
    private var tvTen: MyTextView? = null
    private var etMoney: MyEditText? = null
    private var tvBtn: MyTextView? = null
    var timesList = listOf(
        AddTimesBean(100, 5),
        AddTimesBean(300, 15),
        AddTimesBean(500, 25),
        AddTimesBean(900, 45)
    )
    /**
     * Holds the amount currently chosen. Zero means nothing is chosen, and the confirm button
     * refuses to proceed while it is zero.
     */
    var money = 0
    var credit = 0

    /**
     * This is null until onClick is called. If it is never set, confirming only dismisses the
     * dialog.
     */
    private var block: ((Int) -> Unit)? = null

    companion object {
        fun getInstance(context: Context): TalkPayDialog {
            return TalkPayDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_talk_pay)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // Clearing these two flags lets the window take focus, so the money field can be focused
        // and can bring up the soft keyboard.
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT//设置宽度
        window?.attributes = lp
        initView()
    }

    private fun initView() {
        ivCancle = findViewById(com.gaorenhui.vip.R.id.ivCancle)
        tvTwo = findViewById(R.id.tvTwo)
        tvFive = findViewById(R.id.tvFive)
        tvTen = findViewById(R.id.tvTen)
        etMoney = findViewById(R.id.etMoney)
        tvBtn = findViewById(R.id.tvBtn)

        ivCancle?.singleClickListener {
            dismiss()
        }
        // The three preset buttons act as a single choice: each one marks itself selected, clears
        // the other two and overwrites money with its own amount.
        tvTwo?.singleClickListener {
            tvTwo?.isSelected = true
            tvFive?.isSelected = false
            tvTen?.isSelected = false
            money = 2
        }
        tvFive?.singleClickListener {
            tvTwo?.isSelected = false
            tvFive?.isSelected = true
            tvTen?.isSelected = false
            money = 5
        }
        tvTen?.singleClickListener {
            tvTwo?.isSelected = false
            tvFive?.isSelected = false
            tvTen?.isSelected = true
            money = 10
        }
        // Tapping the field only clears the preset highlights. Money keeps its previous preset
        // value until the text actually changes.
        etMoney?.setOnClickListener {
            tvTwo?.isSelected = false
            tvFive?.isSelected = false
            tvTen?.isSelected = false
        }
        // The field's text replaces money whenever it changes. For example, typing "20" sets money
        // to 20, and clearing the field sets it back to 0.
        etMoney?.textChange {
            it?.apply {
                val money1 = etMoney?.text.toString()
                money = if (money1.isEmpty()) {
                    0
                } else {
                    money1.toInt()
                }
            }
        }

        // A zero amount shows a toast and returns without closing. Otherwise the callback receives
        // money first and then the dialog is dismissed.
        tvBtn?.singleClickListener {
            if (this.money == 0) {
                ToastUtils.showShort("请选择感谢金额")
                return@singleClickListener
            }
            block?.invoke(this.money)
            dismiss()
        }
    }

    fun onClick(block: (Int) -> Unit) {
        this.block = block
    }

    /**
     * Any exception thrown while showing is caught and dropped, so a failed show leaves the dialog
     * unseen and the caller is not told.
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

    /**
     * Hiding works the same way as show: exceptions from the superclass are caught and discarded.
     */
    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
        }
    }
}
