/*
 * Pairs a uid with an onLineStatus flag that starts false.
 */
package com.lorraro.providence.entity

class OnLineStatusBean {
    var uid: String? = null
    var onLineStatus: Boolean = false
}
