/*
 * Holds an order ID, pay type, amount and balance as strings.
 */
package com.lorraro.providence.entity

class HideCommentOrderBean {
    var ID: String? = null
    var payType: String? = null
    var amount: String? = null
    var balance: String? = null
}
