/*
 * Holds a number and a message; getRealPhone returns the number with a leading 86 removed, or an
 * empty string if the number is null or empty.
 */
package com.lorraro.providence.entity

class VirtualTelephoneBean {
    var number: String? = null
    var message: String? = null

    fun getRealPhone(): String {
        if (number.isNullOrEmpty()) {
            return ""
        }
        if (!number!!.startsWith("86")) {
            return number as String
        } else {
            // For example, 86123 gives 123, while a bare 86 is returned unchanged.
            return if (number!!.length > 2) number!!.substring(2, number!!.length) else number as String;
        }
    }

}
