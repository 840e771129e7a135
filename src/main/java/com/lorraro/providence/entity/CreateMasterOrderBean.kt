/*
 * Holds an order's doid, amount and balance as nullable strings.
 */
package com.lorraro.providence.entity

class CreateMasterOrderBean {
    var doid: String? = null
    var amount: String? = null
    var balance: String? = null
}
