/*
 * Holds one nullable marketContent string, null until set.
 */
package com.lorraro.providence.entity

class UpdateUserMarketEntity {
    var marketContent: String? = null
}
