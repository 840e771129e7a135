/*
 * Pairs a numeric id, defaulting to 0, with an optional name.
 */
package com.lorraro.providence.entity

class StoreSpecialtyBean {
    var SID: Int = 0
    var Name: String? = null
}
