/*
 * Holds two nullable strings in a data class that, unlike DivineCardBean, has no defaults.
 */
package com.lorraro.providence.entity

data class DivineCard(
    var Title: String?,
    var subtitle: String?
)
