/*
 * Shows text with one range drawn in a color, set either from XML attributes at construction or
 * later through setProtocolContent. Both paths build a SpannableStringBuilder and apply a
 * ForegroundColorSpan. The span runs from a start index to an end index, or to the end of the text
 * when the end is -1.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.lorraro.providence.R

class ProtocolTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    MyTextView(context, attributeSet) {
    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.ProtocolTextView)
        // The styleable attributes are read by position: 3 is the start, 0 the end, 2 the text and
        // 1 the color.
        val beginIndex = ta.getInt(3, -1)
        val endIndex = ta.getInt(0, -1)
        val content = ta.getString(2)
        val fontColor = ta.getColor(1, Color.parseColor("#FE5586"))
        // Without a start index or text, the view keeps whatever text it already had.
        if (beginIndex != -1 && content != null) {
            val ssb = SpannableStringBuilder(content)
            ssb.setSpan(ForegroundColorSpan(fontColor), beginIndex, if (endIndex == -1) ssb.length else endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = ssb
        }
        ta.recycle()
    }

    /**
     * Empty content, or a start of -1, leaves the text unchanged. For example, "abcdef" with start
     * 2 and end -1 colors "cdef".
     */
    fun setProtocolContent(content: String = "", color: Int, startIndex: Int, endIndex: Int = -1) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        if (startIndex != -1) {
            val ssb = SpannableStringBuilder(content)
            ssb.setSpan(ForegroundColorSpan(color), startIndex, if (endIndex == -1) ssb.length else endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = ssb
        }
    }
}
