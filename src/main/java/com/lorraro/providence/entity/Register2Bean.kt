/*
 * Holds one nullable string field, unpaidOrderNumber, kept as text rather than a number.
 */
package com.lorraro.providence.entity

class Register2Bean {
    var unpaidOrderNumber: String? = null
}
