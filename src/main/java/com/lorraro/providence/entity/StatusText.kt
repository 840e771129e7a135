/*
 * Pairs a status text with its color, both required non-null strings.
 */
package com.lorraro.providence.entity

data class StatusText(
    var Color:String,
    var Text:String)
