/*
 * Serializable label/value pair whose value may be of any type; valueString renders that value as
 * text and gives an empty string for null.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class OrderFilterOptionItem : Serializable {
    var label: String? = null
    var value: Any? = null

    /** 取值转字符串 */
    fun valueString(): String {
        return when (value) {
            null -> ""
            is Number -> {
                // 如果是整数，不要带小数点
                val d = (value as Number).toDouble()
                // Whole numbers drop the fraction, so 3.0 gives "3" and an Int 7 comes back as
                // "7", while 2.5 stays "2.5".
                if (d == d.toLong().toDouble()) "${d.toLong()}" else value.toString()
            }
            else -> value.toString()
        }
    }
}
