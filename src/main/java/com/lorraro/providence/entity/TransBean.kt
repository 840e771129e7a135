/*
 * Serializable holder for loosely named values: an integer, strings, answer and coupon lists,
 * string lists and a boolean, all nullable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class TransBean : Serializable {
    var iValue: Int? = null
    var bValue: String? = null
    var cValue: String? = null
    var aValue: String? = null
    var dValue: String? = null
    var eValue: String? = null
    var fValue: String? = null
    var vValue: List<AnswerItemBean>? = null
    var coupListValue: List<CouponItemBean>? = null
    var pValue: List<String>? = null
    var qValue: List<String>? = null
    /**
     * Starts as false, while every other field starts as null.
     */
    var oValue: Boolean? = false
}
