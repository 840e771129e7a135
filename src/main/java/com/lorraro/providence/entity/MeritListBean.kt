/*
 * Holds an Int merit value defaulting to 0, a description, and a list of entries with a title, an
 * Int type and an amount.
 */
package com.lorraro.providence.entity

class MeritListBean {
    var meritValue: Int = 0
    var meritDescribe: String? = null
    var meritValueList: ArrayList<MeritList>? = null

    class MeritList {
        var title: String? = null
        var type: Int? = null
        var amount: String? = null
    }
}
