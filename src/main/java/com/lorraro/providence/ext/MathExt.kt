/*
 * Converts dp sizes to pixels through ConvertUtils, with lazily cached values for 1 to 19, and
 * pads number and time strings for display.
 */
package com.lorraro.providence.ext

import com.blankj.utilcode.util.ConvertUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Each value converts once, on first read, then stays cached.
 */
val dp1 by lazy { 1.dp }
val dp2 by lazy { 2.dp }
val dp3 by lazy { 3.dp }
val dp4 by lazy { 4.dp }
val dp5 by lazy { 5.dp }
val dp6 by lazy { 6.dp }
val dp7 by lazy { 7.dp }
val dp8 by lazy { 8.dp }
val dp9 by lazy { 9.dp }
val dp10 by lazy { 10.dp }
val dp11 by lazy { 11.dp }
val dp12 by lazy { 12.dp }
val dp13 by lazy { 13.dp }
val dp14 by lazy { 14.dp }
val dp15 by lazy { 15.dp }
val dp16 by lazy { 16.dp }
val dp17 by lazy { 17.dp }
val dp18 by lazy { 18.dp }
val dp19 by lazy { 19.dp }

val Double.dp: Int
    get() = ConvertUtils.dp2px(this.toFloat())
val Int.dp: Int
    get() = ConvertUtils.dp2px(this.toFloat())
val Float.dp: Int
    get() = ConvertUtils.dp2px(this)
val Long.dp: Int
    get() = ConvertUtils.dp2px(this.toFloat())

// 添0功能

fun String.addZero(): String {
    if (this.isEmpty()) return ""
    // "5" becomes "5.0"; "5.5" is returned unchanged.
    return if (contains(".")) this else "$this.0"
}

fun Double.retain2Digit(): Double {
    // FLOOR rounds toward negative infinity, so -1.231 becomes -1.24, not -1.23.
    val decimal = BigDecimal(this).setScale(2, RoundingMode.FLOOR) // 使用ROUND_FLOOR模式
    return decimal.toDouble()
}

fun Float.retain2Digit(): Double {
    return this.toDouble().retain2Digit()
}

fun String.timeFormatAddZero(): String {
    if (this == "") return "00"
    // "7" gives "07"; longer strings such as "123" pass through.
    return if (this.length == 1) "0$this" else this
}
