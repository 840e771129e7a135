/*
 * Holds product ids, a name, a price and an isSelect string.
 */
package com.lorraro.providence.entity

class MastersProductItemBean {
    var PMID: String? = null
    var DPID: String? = null
    var DPName: String? = null
    var price: String? = null
    var isSelect: String? = null
}
