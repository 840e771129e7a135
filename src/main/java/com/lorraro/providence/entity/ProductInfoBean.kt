/*
 * Mutable holder whose five text fields default to empty strings, not null.
 */
package com.lorraro.providence.entity

class ProductInfoBean {
    var UID: String =""
    var ByName: String = ""
    var Summary: String = ""
    var ShowImage: String = ""
    var Dpid: String = ""
    /**
     * Unlike the strings, the list and both maps stay null until assigned.
     */
    var label: List<String>? = null
    var sort: Map<String, String>? = null
    var rank: Map<String, String>? = null
}
