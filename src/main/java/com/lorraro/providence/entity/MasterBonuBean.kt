/*
 * Holds an ID, pay type and amount as strings, plus an Int isGotoPay value.
 */
package com.lorraro.providence.entity

class MasterBonuBean {
    var ID: String? = null
    var payType: String? = null
    var amount: String? = null
    var isGotoPay: Int? = null
}
