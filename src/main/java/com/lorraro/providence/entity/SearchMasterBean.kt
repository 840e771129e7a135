/*
 * Nests results two levels deep: a list of MasterBean entries, each with its own ProductBean list,
 * beside a balance string.
 */
package com.lorraro.providence.entity

class SearchMasterBean {
    var balance: String? = null
    var list: ArrayList<MasterBean>? = null

    class MasterBean {
        var uid: String? = null
        var byName: String? = null
        var data: ArrayList<ProductBean>? = null
    }

    class ProductBean {
        var dpid: String? = null
        var dpName: String? = null
    }
}
