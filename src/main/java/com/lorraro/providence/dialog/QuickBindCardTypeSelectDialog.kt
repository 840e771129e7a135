/*
 * Shows a bottom-anchored dialog where the user picks one of two card types and, when an entity is
 * given, also enters a phone number. getInstance builds it with a fixed theme. onCreate sizes and
 * positions the window, then initView wires up the views. The two option clicks write the shared
 * type field (0 or 1) and swap icons and backgrounds. The next button passes the phone and type to
 * listener, then dismisses.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorraro.providence.R
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.RoundRectView

@SuppressLint("ValidFragment")
class QuickBindCardTypeSelectDialog private constructor(context: Context, private var entity: QuickBoundCardEntity.AutoCardEntity?, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {

    private var cxkLayout: LinearLayout? = null
    private var xykLayout: LinearLayout? = null
    private var cxkIcon: ImageView? = null
    private var xykIcon: ImageView? = null
    /**
     * Selected card type: 0 for the cxkLayout option, 1 for xykLayout. It stays 0 if the user
     * presses next without choosing.
     */
    private var type: Int = 0
    private var inputPhone: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_band_bank_card_type)
        // A fully transparent background, zero padding and match-parent width let the layout fill
        // the bottom edge.
        window?.setBackgroundDrawable(ColorDrawable(0x0000))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // Clearing this flag lets the soft keyboard reach the inputPhone field.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setCanceledOnTouchOutside(true)
        val p = window?.attributes
        p?.width = LinearLayout.LayoutParams.MATCH_PARENT
        // The attributes are assigned back so the width change takes effect.
        window?.attributes = p

        initView()
    }

    /**
     * 对话框构建
     */
    private fun initView() {
        val title = findViewById<TextView>(R.id.title)
        title?.let {
            it.text = "请选择${entity?.name ?: ""}卡类型"
        }
        val cancel = findViewById<ImageView>(R.id.cancel)
        cancel?.let { c ->
            c.setOnClickListener { dismiss() }
        }

        // With no entity, no phone is asked for, and next reports an empty string.
        if (entity == null)
            findViewById<LinearLayout>(R.id.inputPhoneLayout)?.gone()

        inputPhone = findViewById<EditText>(R.id.inputPhone)
        cxkLayout = findViewById<LinearLayout>(R.id.cxkLayout)
        cxkLayout?.let { cl ->
            cl.setOnClickListener {
                // Each option handler sets both icons and both backgrounds, so exactly one option
                // looks selected after a click.
                type = 0
                cxkIcon?.setImageResource(R.mipmap.ds_xq_xz)
                xykIcon?.setImageResource(R.mipmap.ds_xq_wx)
                cxkLayout?.background =
                    ContextCompat.getDrawable(context, R.drawable.select_bank_card_type_selected)
                xykLayout?.background =
                    ContextCompat.getDrawable(context, R.drawable.select_bank_card_type_normal)
            }
        }
        xykLayout = findViewById<LinearLayout>(R.id.xykLayout)
        xykLayout?.let { xl ->
            xl.setOnClickListener {
                type = 1
                cxkIcon?.setImageResource(R.mipmap.ds_xq_wx)
                xykIcon?.setImageResource(R.mipmap.ds_xq_xz)
                xykLayout?.background =
                    ContextCompat.getDrawable(context, R.drawable.select_bank_card_type_selected)
                cxkLayout?.background =
                    ContextCompat.getDrawable(context, R.drawable.select_bank_card_type_normal)
            }
        }
        // The icons are looked up after the handlers are set, which works because the handlers
        // only read them when clicked.
        cxkIcon = findViewById<ImageView>(R.id.cxkIcon)
        xykIcon = findViewById<ImageView>(R.id.xykIcon)
        val next = findViewById<RoundRectView>(R.id.next)
        next?.let { n ->
            n.setOnClickListener {
                if (entity == null)
                    listener?.invoke("", type)
                else {
                    val phone = inputPhone?.text.toString()
                    // Only an empty string is rejected, and whitespace passes. The dialog stays
                    // open after the message.
                    if (phone.isEmpty()) {
                        showShortMsg("请填写银行预留手机号码")
                        return@setOnClickListener
                    }
                    listener?.invoke(phone, type)
                }
                // The dialog dismisses even when listener is null, so the choice is then not
                // reported.
                dismiss()
            }
        }
    }

    /**
     * Set this before the user presses next. It receives the phone, or an empty string, and the
     * type.
     */
    var listener: ((phone: String, cardType: Int) -> Unit)? = null

    companion object {

        /**
         * entity defaults to null, which gives the variant without a phone field.
         */
        fun getInstance(context: Context, entity: QuickBoundCardEntity.AutoCardEntity? = null): QuickBindCardTypeSelectDialog = QuickBindCardTypeSelectDialog(context, entity, R.style.custom_dialog3)
    }
}
