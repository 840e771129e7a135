/*
 * Turns emoji codes written as "[(n)]" into ImageSpans over the same characters, leaving the text
 * itself unchanged.
 */
package com.lorraro.providence.easeui.utils

import android.content.Context
import android.text.Spannable
import android.text.style.ImageSpan
import com.lorraro.providence.easeui.model.EaseDefaultEmojiconDatas

object EaseSmileUtils {
    private val EMOJI = Regex("\\[\\((\\d{1,3})\\)]")

    /** Text with every emoji code "[(n)]" that has an icon shown as that icon. */
    @JvmStatic
    fun getSmiledText(context: Context, text: CharSequence?): Spannable {
        val spannable = Spannable.Factory.getInstance().newSpannable(text ?: "")
        EMOJI.findAll(spannable).forEach { m ->
            val n = m.groupValues[1].toInt()
            // Codes outside 1..COUNT, or whose iconOf is 0, stay plain text.
            if (n in 1..EaseDefaultEmojiconDatas.COUNT) {
                val icon = EaseDefaultEmojiconDatas.iconOf(n)
                if (icon != 0) {
                    // setSpan's end is exclusive, hence last + 1. In "hi[(7)]" the match covers
                    // 2..6 and the span runs from 2 to 7.
                    spannable.setSpan(ImageSpan(context, icon), m.range.first, m.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spannable
    }
}
