/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists ItemBean entries as
 * inflated rows separated by thin dividers. onCreate sets up the window, then initView looks up
 * the root view, the count label and the row container. If setItems is called before onCreate,
 * those views are still null, so it adds nothing. Each row reports clicks through the caller's
 * block after dismissing: a tap on the row passes its position, and a tap on its copy_link view
 * passes the position plus 100. show, dismiss and hide catch and drop any exception thrown by the
 * base dialog.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.lorraro.providence.R
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/**
 * Instances come only from getInstance, which fixes the theme to custom_dialog3.
 */
class OrderDetailDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {


    /**
     * These three views stay null until initView runs from onCreate.
     */
    private var item_number: MyTextView? = null
    private var rootView: MyFrameLayout? = null
    private var itemsLinearLayout: MyLinearLayout? = null

    /**
     * The inflater is created lazily, on the first row that createTv builds.
     */
    private val inf: LayoutInflater by lazy { LayoutInflater.from(context) }

    companion object {
        fun getInstance(context: Context): OrderDetailDialog {
            return OrderDetailDialog(context, R.style.custom_dialog3)
        }
    }

    /**
     * Returns the row container, which is null before onCreate.
     */
    fun getRootLayoutView(): MyLinearLayout? {
        return itemsLinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_order_detail)
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn, and
        // the zero padding lets the content reach the window edges.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        // -1 is MATCH_PARENT, and the change takes effect only once it is written back through
        // setAttributes.
        lp?.width = -1
        window?.setAttributes(lp)
        // initView must run after setContentView, because findViewById needs the inflated layout.
        initView()
    }

    private fun initView() {
        rootView = findViewById(com.gaorenhui.vip.R.id.root_view)
        rootView?.setBackgroundColor(Color.TRANSPARENT)
        // A tap on the root view itself closes the dialog.
        rootView?.setOnClickListener {
            dismiss()
        }

        item_number = findViewById(R.id.item_number)
        itemsLinearLayout = findViewById(R.id.items_linearLayout)
        findViewById<View>(com.gaorenhui.vip.R.id.ivCancel)?.setOnClickListener {
            dismiss()
        }
    }


    /**
     * A null list returns early and leaves the existing rows as they are. An empty list clears the
     * rows but leaves the count label unchanged, because the loop body never runs.
     */
    fun setItems(
        items: List<ItemBean>? = null,
        block: ((Int, ItemBean) -> Unit)? = null
    ) {
        if (items == null) return
        // Removing old rows first makes a repeated call replace the list instead of appending to
        // it.
        if ((itemsLinearLayout?.childCount ?: 0) > 0) {
            itemsLinearLayout?.removeAllViews()
        }
        for (i in items.indices) {
            // The label shows the full list size, for example 3 for three items, whichever row is
            // being built.
            item_number?.text = "视频数量: ${items.size}"
            createTv(itemsLinearLayout, items[i], index = i, block)
            // Dividers go only between rows, so three items give two lines.
            if (i != (items.size - 1)) {
                //添加line
                createLine(itemsLinearLayout)
            }
        }
    }

    private fun createLine(layout: MyLinearLayout?) {
        View(context).run {
            setBackgroundColor(Color.parseColor("#F0F0F0"))
            layout?.addView(this)
            // Each divider is as wide as the screen and 0.3dp tall.
            requestWh(this@OrderDetailDialog.getScreenWidth(), getDp(0.3))
        }
    }

    /**
     * A null bean adds no row. Otherwise the row is inflated, filled in, appended to layout and
     * wired to block.
     */
    private fun createTv(
        layout: MyLinearLayout?,
        itenBean: ItemBean?,
        index: Int,
        block: ((Int, ItemBean) -> Unit)? = null
    ) {
        itenBean?.let {
            inf.inflate(R.layout.item_order_detail_dialog_tv, null).run {
                val des: MyTextView = findViewById(R.id.des)
                val copy_link: MyTextView = findViewById(R.id.copy_link)
                val cText = itenBean.colorText
                // Without colorText the row shows the plain text, underlined.
                if (cText.isNullOrEmpty()) {
                    des.text = itenBean.text ?: ""
                    des.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                } else {
                    // Four spaces separate the text from colorText, and the span colours only
                    // colorText: for text "abc" the span starts at 7 and runs to the end.
                    val builder = SpannableStringBuilder(itenBean.text + "    ")
                    // This local index hides the parameter only inside this else block, so the
                    // click listeners below still get the row position.
                    val index = builder.length
                    builder.append("${cText}")
                    builder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@OrderDetailDialog.context, itenBean.color)
                        ), index, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    des.text = builder
                }
                layout?.addView(this)
                // Each row is 87dp tall, with 15dp side margins and an 11dp top margin.
                requestHeight(getDp(87))
                resetMarginLeftAndRight(getDp(15))
                resetMarginTop(getDp(11))
                copy_link.setOnClickListener {
                    dismiss()
                    // The offset of 100 lets the caller tell a copy tap from a row tap: row 2
                    // reports 102.
                    block?.invoke(index + 100, itenBean)
                }
                this.setOnClickListener {
                    dismiss()
                    block?.invoke(index, itenBean)
                }
            }
        }
    }

    /**
     * Applies the same coloured-suffix text as createTv to any given view, but never underlines
     * the plain text.
     */
    fun setColorText(tv: MyTextView, it: ItemBean) {
        val cText = it.colorText
        if (cText.isNullOrEmpty()) {
            tv.text = it.text ?: ""
        } else {
            val builder = SpannableStringBuilder(it.text + "    ")
            val index = builder.length
            builder.append("${cText}")
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(context, it.color)
                ), index, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = builder
        }
    }


    override fun show() {
        // Any exception from the base show is caught and ignored.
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
