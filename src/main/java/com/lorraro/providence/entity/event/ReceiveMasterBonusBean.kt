/*
 * Mutable holder with nullable fields for an id, three amounts and three type or status strings.
 */
package com.lorraro.providence.entity.event

class ReceiveMasterBonusBean {
    var ID: Int? = null
    var Amount: Double? = null
    var ReceiveAmount: Double? = null
    var Balance: Double? = null
    var Status: String? = null
    var PayType: String? = null
    var Type: String? = null
}
