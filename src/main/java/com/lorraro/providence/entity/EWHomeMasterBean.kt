/*
 * Pairs a page value, kept as a String, with a nullable list of master items.
 */
package com.lorraro.providence.entity

class EWHomeMasterBean {
    var pages: String? = null
    var list: List<EWMasterItemBean>? = null
}
