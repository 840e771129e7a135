/*
 * Holds a page count and a list of items; only goodTitle may be null, and the other item fields
 * default to empty strings.
 */
package com.lorraro.providence.entity

class GdzChangeListBean {
    var list: ArrayList<changeBean>? = null
    var pages: Int = 0

    class changeBean {
        var id: String = ""
        var goodTitle: String? = null
        var goodThumb: String = ""
        var realAmount: String = ""
    }
}
