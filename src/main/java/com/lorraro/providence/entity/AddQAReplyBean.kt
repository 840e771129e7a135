/*
 * Wraps a nullable list of entries, each holding credit and number strings.
 */
package com.lorraro.providence.entity

class AddQAReplyBean {
    var list: ArrayList<DataBean>? = null

    class DataBean {
        var credit: String? = null
        var number: String? = null
    }
}
