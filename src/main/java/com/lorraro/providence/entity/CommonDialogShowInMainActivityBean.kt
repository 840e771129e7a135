/*
 * Holds an Int type, an order id and a data value of type Any?, which readers must cast.
 */
package com.lorraro.providence.entity

class CommonDialogShowInMainActivityBean {
    var type: Int? = null
    var orderId: String? = null
    var data: Any? = null
}
