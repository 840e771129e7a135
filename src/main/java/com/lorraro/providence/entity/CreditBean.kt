/*
 * Holds a single nullable credit string.
 */
package com.lorraro.providence.entity

class CreditBean {
    var credit: String? = null
}
