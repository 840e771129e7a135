package com.lorraro.providence.entity

/**
 * The order of a welfare bag to pay, filled from the server's ReceiveMasterBonusBean.
 */
class WelfareBagResultBean {
    var ID: Int? = null
    var payType: String? = null
    var amount: Double? = null
    var balance: Double? = null
    var receiveAmount: Double? = null
}
