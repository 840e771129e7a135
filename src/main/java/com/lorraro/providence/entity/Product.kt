/*
 * Data class of three nullable strings, compared by value in equals.
 */
package com.lorraro.providence.entity

data class Product(
    var DPID: String?,
    var DPName: String?,
    var Summary: String?
)
