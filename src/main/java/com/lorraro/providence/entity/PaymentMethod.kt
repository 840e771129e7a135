/*
 * Data class, so equals, hashCode and copy use all eight nullable properties.
 */
package com.lorraro.providence.entity

data class PaymentMethod(
    var balance_amount: String?,
    var channel: String?,
    var icon: String?,
    var method: String?,
    var name: String?,
    var status: Int?,
    var tip: String?,
    var type: String?
)
