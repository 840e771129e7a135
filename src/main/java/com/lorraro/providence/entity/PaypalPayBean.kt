/*
 * Takes an order number, type and amount; coinAmount is a separate property that stays null until
 * assigned.
 */
package com.lorraro.providence.entity

class PaypalPayBean(var order_no: String?, var type: String?, var amount: String?) {
    var coinAmount: String? = null
}
