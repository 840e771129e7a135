/*
 * Holds a nullable Name and ID pair, both null by default.
 */
package com.lorraro.providence.entity

class SelectMasterSayBean(
    var Name: String? = null,
    var ID: String? = null
)
