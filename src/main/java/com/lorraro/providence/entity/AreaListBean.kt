/*
 * Pairs an area name with its code, both nullable strings.
 */
package com.lorraro.providence.entity

class AreaListBean {
    var name: String? = null
    var code: String? = null
}
