/*
 * Holds a nullable Int id and three nullable strings in a value-compared data class.
 */
package com.lorraro.providence.entity

data class EWBannerBean(
    var ImageURL: String?,
    var id: Int?,
    var name: String?,
    var url: String?
)
