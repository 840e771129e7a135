/*
 * Holds order ids and balance as strings but the amount as a BigDecimal, keeping its exact decimal
 * value.
 */
package com.lorraro.providence.entity

import java.math.BigDecimal

class DDCreateOrderBean {
    var doid: String? = null
    var order_no: String? = null
    var amount: BigDecimal? = null
    var balance: String? = null
    var sbmid: String? = null
}
