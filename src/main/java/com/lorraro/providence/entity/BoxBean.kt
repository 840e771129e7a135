/*
 * Holds a nullable status flag, so null differs from false, plus two amount strings.
 */
package com.lorraro.providence.entity

class BoxBean {
    var status: Boolean? = null
    var minAmount: String? = null
    var faceValue: String? = null
}
