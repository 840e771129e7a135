/*
 * A data class that pairs Title and Subtitle with a nullable type.
 */
package com.lorraro.providence.entity

data class Bangdan(
        var Subtitle: String?,
        var Title: String?,
        var type: Int?
)
