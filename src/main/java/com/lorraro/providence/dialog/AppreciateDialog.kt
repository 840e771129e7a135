/*
 * Shows a bottom-anchored, full-width dialog for choosing a tip amount: `setData` fills a wrapping
 * grid with one preset cell per string and a trailing numeric custom-amount field, and taps in
 * that grid keep `bean` and each cell's selected state in step. On submit, `resolveSelectedAmount`
 * reads the grid back and passes the amount and the message text to the callback given to
 * `onClick`. Set that callback and call `setData` before the user can press submit; an empty
 * selection only shows a toast.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Built only through `create`; it is the sole entry point, since the constructor is private.
 */
class AppreciateDialog private constructor(context: Context) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {
    companion object {
        fun create(context: Context) = AppreciateDialog(context)
    }

    /**
     * Amount currently chosen. It is written by the first-item default, by a preset tap, and by
     * clicks and edits in the custom field, and read back on submit.
     */
    private var bean: String? = null
    private var block: ((String, String) -> Unit)? = null
    var itemHeight = 36.dp
    /**
     * Three cells per row after a 50dp margin, computed once when the dialog is built. For
     * example, at 1080px width and density 3: (1080 - 150) / 3 = 310px per cell.
     */
    var itemWidth = (this.getScreenWidth() - 50.dp) / 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appreciate)
        // Clearing the window background and padding lets the layout's own background reach the
        // screen edges.
        window?.setBackgroundDrawable(ColorDrawable(0)) //注意，此处是全透明
        window?.decorView?.setPadding(0, 0, 0, 0)   //消除边距
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window?.attributes = lp
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivClose).singleClickListener {
            dismiss()
        }
        // The tip is cleared first, so a message shown by an earlier attempt does not remain once
        // the user submits again.
        findViewById<Button>(R.id.btnSubmit).singleClickListener {
            hideErrorTip()
            val amount = resolveSelectedAmount()
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showShort("请选择赞赏金额")
                return@singleClickListener
            }
            // If no callback was registered through `onClick`, submitting does nothing further.
            block?.invoke(amount!!, findViewById<EditText>(R.id.etContent).text.toString())
        }
    }

    fun setAvatarAndName(url: String?, name: String?) {
        findViewById<CircleImageView>(R.id.ivHeader).loadAvatar(url?.fullImageUrl())
        findViewById<TextView>(R.id.tvName).text = name
    }

    override fun show() {
        // `super.show()` runs `onCreate` on the first show, so the views exist before they are
        // looked up. Each show starts with an empty message and no tip.
        super.show()
        findViewById<EditText>(R.id.etContent).setText("")
        hideErrorTip()
    }

    fun showErrorTip(message: String?) {
        // A null or blank message hides the tip instead of showing an empty one.
        if (message.isNullOrBlank()) {
            hideErrorTip()
            return
        }
        findViewById<TextView>(R.id.tvErrorTip).text = message
        findViewById<TextView>(R.id.tvErrorTip).visible()
    }

    fun hideErrorTip() {
        findViewById<TextView>(R.id.tvErrorTip).text = ""
        findViewById<TextView>(R.id.tvErrorTip).gone()
    }

    fun setData(productList: List<String>?) {
        // Clearing first lets repeated calls replace the grid rather than append to it.
        findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        productList?.forEachIndexed { index, s ->
            val textView = MyTextView(context).apply {
                // The cell is added before its params are read, because the parent supplies
                // `FlexboxLayout.LayoutParams` only on `addView`. Reading them earlier would make
                // the cast fail.
                this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(this)
                val params = layoutParams as FlexboxLayout.LayoutParams
                params.width = itemWidth
                params.height = itemHeight
                gravity = Gravity.CENTER
                setTextSize(14f)
                text = s
                setBackgroundResource(R.drawable.find_password_item_bg)
                // Only the first preset is preselected, and only while nothing is chosen. If
                // `bean` already holds a value, every preset starts unselected and that value is
                // kept.
                if (index == 0 && bean == null) {
                    setSelected(true)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
                    if (index == 0 && bean == null) {
                        setBean(productList[index])
                    }
                } else {
                    setSelected(false)
                    setTextColor(ContextCompat.getColor(context, R.color.black000))
                }
                layoutParams = params
                setOnClickListener {
                    // Every cell, the custom field included, is reset before this one is marked.
                    // Making the custom field non-focusable drops its focus, so its focus listener
                    // restores its hint and colour.
                    val childCount = this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount
                    for (i in 0 until childCount) {
                        val textView = if (this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(i) is MyEditText) {
                            this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(i) as? MyEditText
                        } else {
                            this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(i) as? MyTextView
                        }
                        textView?.isSelected = false
                        (textView as? MyEditText)?.isFocusable = false
                        textView?.setTextColor(ContextCompat.getColor(context, R.color.black000))
                    }
                    setBean(productList[index])
                    this.setSelected(true)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
                }
            }
        }
        // The custom field is always added last, after all the presets.
        addEditText()
    }

    private fun addEditText() {
        val editText = MyEditText(context).apply {
            this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(this)
            val params = layoutParams as FlexboxLayout.LayoutParams
            params.width = itemWidth
            params.height = itemHeight
            layoutParams = params
            gravity = Gravity.CENTER
            setTextSize(14f)
            inputType = InputType.TYPE_CLASS_NUMBER
            setBackgroundResource(R.drawable.find_password_item_bg)
            setSelected(false)
            // It starts non-focusable, so the first tap reaches the click listener, which selects
            // the field and only then allows focus and the keyboard.
            setFocusable(false)
            hint = "自定义"
            setHintTextColor(ContextCompat.getColor(context, R.color.black000))
            setOnFocusChangeListener { v, hasFocus ->
                //失焦
                if (!hasFocus) {
                    isSelected = false
                    setTextColor(ContextCompat.getColor(context, R.color.black000))
                    hint = "自定义"
                } else {
                    hint = ""
                }
            }
            // This resets the other cells but, unlike a preset tap, leaves their focusability
            // alone. Empty or blank text records no amount (null).
            setOnClickListener {
                val childCount = this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount
                for (childIndex in 0 until childCount) {
                    val textView = if (this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(childIndex) is MyEditText) {
                        this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(childIndex) as? MyEditText
                    } else {
                        this@AppreciateDialog.findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(childIndex) as? MyTextView
                    }
                    textView?.isSelected = false
                    textView?.setTextColor(ContextCompat.getColor(context, R.color.black000))
                }
                this.isSelected = true
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                this.setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
                setBean(this.text.toString().trim().takeIf { it.isNotEmpty() })
            }
            // Typing updates `bean` with whatever text the callback hands over.
            textChange {
                setBean(it)
            }
        }
    }

    fun onClick(block: (String, String) -> Unit) {
        this.block = block
    }

    fun setBean(bean: String?) {
        this.bean = bean
    }

    /**
     * A selected custom field takes priority and returns at once. If it holds only spaces, the
     * result is null and no fallback to `bean` happens, so submit shows the toast. Otherwise the
     * stored `bean` is used when it is not empty.
     */
    private fun resolveSelectedAmount(): String? {
        val count = findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount
        for (index in 0 until count) {
            val child = findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(index)
            if (child is MyEditText && child.isSelected) {
                return child.text.toString().trim().takeIf { it.isNotEmpty() }
            }
        }
        return bean?.takeIf { it.isNotEmpty() }
    }
}
