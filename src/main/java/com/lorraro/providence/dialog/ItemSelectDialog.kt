/*
 * Bottom-anchored, full-width dialog that lists ItemBean rows, each separated by a thin line view.
 * onCreate sets up the window and then initView looks up the container views. setItems must
 * therefore run after onCreate: before that itemsLinearLayout is null, and every addView call is
 * skipped through the null-safe calls. Each row may show a badge counter read from SPStaticUtils.
 * Tapping a row dismisses the dialog and reports the item's list index to the caller's block.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

open class ItemSelectDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {

    private val inf: LayoutInflater by lazy { LayoutInflater.from(context) }

    companion object {

        fun getInstance(context: Context): ItemSelectDialog {
            return ItemSelectDialog(context, R.style.custom_dialog3)
        }
    }

    private var rootView: MyFrameLayout? = null

    private var itemsLinearLayout: MyLinearLayout? = null

    /**
     * Exposes the row container, which stays null until onCreate has run.
     */
    val rootLayoutView: MyLinearLayout?
        get() = itemsLinearLayout

    /**
     * Read only while rows are built, so it must be set before setItems for long presses to be
     * wired.
     */
    var longClickBlock: ((Int, ItemBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_item_select)
        // The explicit MATCH_PARENT width and zero decor padding let rows and separators span the
        // screen edge to edge.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        this.window?.decorView?.setPadding(0, 0, 0, 0)
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setWindowAnimations(R.style.itemAnim)
        this.setCanceledOnTouchOutside(true)
        val lp = this.window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes = lp
        this.initView()
    }

    private fun initView() {
        rootView = findViewById(com.gaorenhui.vip.R.id.root_view)
        rootView?.setBackgroundColor(0x00000000)
        // A tap anywhere on the root view outside a row closes the dialog.
        rootView?.setOnClickListener { this.dismiss() }
        itemsLinearLayout = findViewById(R.id.items_linearLayout)

        val cancel = findViewById<View>(com.gaorenhui.vip.R.id.cancel)
        cancel?.setOnClickListener {
            this.dismiss()
        }
    }

    fun setItems(
        items: List<ItemBean>? = null,
        block: ((Int, ItemBean) -> Unit)? = null
    ) {
        // A null list leaves the existing rows untouched, while an empty list clears them.
        if (items != null) {
            // 清除已有的子控件
            if ((itemsLinearLayout?.childCount ?: 0) > 0) {
                itemsLinearLayout?.removeAllViews()
            }
            for (i in items.indices) {
                // The index passed is the item's position in items, not its child position. For
                // example, three items give children row, line, row, line, row, so item 2 sits at
                // child 4.
                this.createTv(itemsLinearLayout, items[i], i, block)
                // 如果当前不是最后一个，则添加分割线
                if (i != (items.size - 1)) {
                    this.createLine(itemsLinearLayout)
                }
            }
        }
    }

    private fun createLine(layout: MyLinearLayout?) {
        val lineV = View(this.context)
        lineV.setBackgroundColor(-0xf0f10)
        layout?.addView(lineV)
        // Sized after it is added, to the full screen width and 0.3 dp high.
        lineV.requestWh(this.getScreenWidth(), getDp(0.3))
    }

    private fun createTv(
        layout: MyLinearLayout?,
        itenBean: ItemBean?,
        index: Int,
        block: ((Int, ItemBean) -> Unit)? = null
    ) {
        if (itenBean == null) {
            return
        }

        // Inflated without a parent, so the row's height is set explicitly after it is added.
        val view = inf.inflate(R.layout.item_select_dialog_tv, null)

        val contentTv = view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvContent)
        val freeTv = view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvFree)

        val delayedNumber = SPStaticUtils.getInt("OrderDelayedNumber")
        val voiceNumber = SPStaticUtils.getInt("OrderVoiceNumber")
        val voiceContent = SPStaticUtils.getString("OrderVoiceContent")

        // The badge is changed only for the fixed label or for the stored voice text, and the
        // fixed label is checked first. Other rows keep the layout's own badge visibility, and
        // only a count above zero shows the badge.
        if (itenBean.text == "免费申请延时沟通") {
            if (delayedNumber > 0) {
                freeTv.text = "专享免费${delayedNumber}次"
                freeTv.visible()
            } else {
                freeTv.gone()
            }
        } else if (itenBean.text == voiceContent) {
            if (voiceNumber > 0) {
                freeTv.text = "专享免费${voiceNumber}次"
                freeTv.visible()
            } else {
                freeTv.gone()
            }
        }

        if (itenBean.colorText.isNullOrEmpty()) {
            contentTv.text = itenBean.text ?: ""
        } else {
            // The coloured part starts after four spaces. For text "A" and colorText "B", the
            // builder is "A    " (length 5), so end is 5 and the span covers [5, 6).
            val spanString = SpannableStringBuilder("${itenBean.text}    ")
            val end = spanString.length
            spanString.append(itenBean.colorText.toString())
            spanString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, itenBean.color)),
                end, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentTv.text = spanString
        }

        layout?.addView(view)
        view.requestHeight(getDp(49))

        // Dismisses first and then passes the row's list index and bean to the block.
        view.setOnClickListener {
            this.dismiss()
            block?.invoke(index, itenBean)
        }
        if (longClickBlock != null) {
            view.setOnLongClickListener {
                longClickBlock?.invoke(index, itenBean)
                true
            }
        }
    }

    /**
     * Applies the same plain-or-coloured text rule as createTv to any text view.
     */
    fun setColorText(tv: MyTextView, it: ItemBean) {
        if (it.colorText.isNullOrEmpty()) {
            tv.text = it.text ?: ""
        } else {
            val spanString = SpannableStringBuilder("${it.text}    ")
            val end = spanString.length
            spanString.append(it.colorText.toString())
            spanString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, it.color)),
                end, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = spanString
        }
    }

    override fun show() {
        // Exceptions from the base call are caught and dropped, so a failed show leaves the dialog
        // hidden without reaching the caller. dismiss and hide below behave the same way.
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
