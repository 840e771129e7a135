/*
 * Draws a four-step progress indicator made of four tag texts, four dot icons and three connecting
 * lines. After the layout is inflated, an integer step and a space-separated label string are read
 * from styled attributes and passed to resetStyle. Each text, icon and line is then coloured by
 * whether its position is at or before that step. When labels are given, they fill the four tags
 * in order.
 */
package com.lorraro.providence.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorraro.providence.R

class ConfirmOrderTagView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {
    init {
        inflate(context, R.layout.view_confirm_order_tag_layout, this)
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.ConfirmOrderTagView)
        // Styleable position 0 holds the step and defaults to 1, which highlights tag1, tag2,
        // icon1, icon2 and line1. Position 1 holds the labels, and an absent value becomes empty.
        val index = typeArray.getInt(0, 1)
        val texts = typeArray.getString(1) ?: ""
        // The values are already copied into locals, so the array is released before resetStyle
        // runs.
        typeArray.recycle()
        resetStyle(index, texts)
    }

    //texts 以空格分隔，依次填入四个标签
    private fun resetStyle(index: Int, texts: String) {
        val tag1 = findViewById<MyTextView>(R.id.tag1)
        val tag2 = findViewById<MyTextView>(R.id.tag2)
        val tag3 = findViewById<MyTextView>(R.id.tag3)
        val tag4 = findViewById<MyTextView>(R.id.tag4)
        // Tag k, counted from 0, is highlighted when index >= k. For example, index 2 highlights
        // tag1 to tag3 and leaves tag4 grey, and any negative index leaves every tag grey.
        selectTv(tag1, index >= 0)
        selectTv(tag2, index >= 1)
        selectTv(tag3, index >= 2)
        selectTv(tag4, index >= 3)
        val icon1 = findViewById<View>(R.id.icon1)
        val icon2 = findViewById<View>(R.id.icon2)
        val icon3 = findViewById<View>(R.id.icon3)
        val icon4 = findViewById<View>(R.id.icon4)
        selectIcon(icon1, index >= 0)
        selectIcon(icon2, index >= 1)
        selectIcon(icon3, index >= 2)
        selectIcon(icon4, index >= 3)
        val line1 = findViewById<View>(R.id.line1)
        val line2 = findViewById<View>(R.id.line2)
        val line3 = findViewById<View>(R.id.line3)
        // Line k joins icon k and icon k+1 and is lit once the step reaches k, so index 0 lights
        // no line and index 3 lights all three.
        selectLine(line1, index >= 1)
        selectLine(line2, index >= 2)
        selectLine(line3, index >= 3)
        // A non-empty value must split into at least four parts or the indexing below fails. Parts
        // after the fourth are ignored, and two adjacent spaces produce an empty label.
        if (!TextUtils.isEmpty(texts)) {
            val strings = texts.split(" ")
            tag1.text = strings[0]
            tag2.text = strings[1]
            tag3.text = strings[2]
            tag4.text = strings[3]
        }
    }

    private fun selectTv(tv: MyTextView, isSelect: Boolean) {
        if (isSelect) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.c999))
        }
    }


    private fun selectLine(v: View, isSelect: Boolean) {
        if (isSelect) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            // Unselected lines use a fixed opaque grey instead of a colour resource.
            v.setBackgroundColor(0xffd8d8d8.toInt())
        }
    }

    private fun selectIcon(v: View, isSelect: Boolean) {
        if (isSelect) {
            v.setBackgroundResource(R.drawable.find_master_indicator)
        } else {
            v.setBackgroundResource(R.drawable.find_master_indicator_false)
        }
    }
}
