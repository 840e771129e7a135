/*
 * Mutable result holder for an in-store check-in order; every field starts null.
 */
package com.lorraro.providence.entity

import java.math.BigDecimal

/**
 * description：门店马上入住
 */
class StoreEnterOrderResultBean {

    var sbmid: String? = null
    var balance: String? = null
    var soid: String? = null
    /**
     * amount is a BigDecimal, while balance stays a String.
     */
    var amount: BigDecimal? = null
    var order_no: String? = null
    var oid: String? = null
}
