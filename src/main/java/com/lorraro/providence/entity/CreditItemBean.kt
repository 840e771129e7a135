/*
 * Because every parameter has a default, the JVM gets a no-argument constructor, and equality
 * compares all three strings.
 */
package com.lorraro.providence.entity

data class CreditItemBean(
    var credit: String = "",
    var replyCount: String = "",
    var sendParams: String = ""
)
