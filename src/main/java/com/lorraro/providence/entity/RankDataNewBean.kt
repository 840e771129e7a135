/*
 * Pairs a nullable list of TypeBean entries with a list of ListData groups, each group holding its
 * own list of MasterListBean.ListBean items.
 */
package com.lorraro.providence.entity

class RankDataNewBean {
    var type: ArrayList<TypeBean>? = null
    var list: ArrayList<ListData>? = null

    class TypeBean {
        var ID: String? = null
        var name: String? = null
        var icon: String? = null
    }

    class ListData {
        var ID: String? = null
        var name: String? = null
        var list: ArrayList<MasterListBean.ListBean>? = null
    }
}
