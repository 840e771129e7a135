/*
 * Pairs a type id with its name, both nullable strings.
 */
package com.lorraro.providence.entity

class LiveApplyForTypeBean {
    var id: String? = null
    var name: String? = null
}
