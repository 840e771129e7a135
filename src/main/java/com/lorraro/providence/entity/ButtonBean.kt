/*
 * Holds a button's link, title and discount flag, with a required non-null order channel string.
 */
package com.lorraro.providence.entity

data class ButtonBean(
    var Url: String?,
    var Title: String?,
    var IsDiscount: String?,
    var OrderChannel: String
)
