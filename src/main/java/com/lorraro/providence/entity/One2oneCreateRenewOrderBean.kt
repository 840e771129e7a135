/*
 * Holds a DRID, pay type, amount, balance and freeCode, all strings.
 */
package com.lorraro.providence.entity

class One2oneCreateRenewOrderBean {
    var DRID: String? = null
    var payType: String? = null
    var amount: String? = null
    var balance: String? = null
    var freeCode: String? = null
}
