/*
 * Rebuilds the text an edit would produce and keeps the edit only if it has up to integerDigits
 * digits and an optional point followed by up to decimalDigits digits.
 */
package com.lorraro.providence.util

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入限制：整数最多integerDigits位，小数最多decimalDigits位
 * */
class DecimalDigitsInputFilter(private val integerDigits: Int, private val decimalDigits: Int) : InputFilter {

    companion object {
        @JvmStatic
        fun getFilters(filter: DecimalDigitsInputFilter): Array<InputFilter> = arrayOf(filter)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val regex = Regex("^\\d{0,$integerDigits}(\\.\\d{0,$decimalDigits})?$")
        // Returning empty rejects the edit; with (6, 2), 12.345 is refused while .5 passes.
        return if (regex.matches(result)) null else ""
    }
}
