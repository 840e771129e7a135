/*
 * Holds cart items, each with ids, name, thumbnail, price, count and attribute ids.
 */
package com.lorraro.providence.entity

class CartAllBean {
    var list: ArrayList<CartItemBean>? = null

    class CartItemBean {
        var id: String? = null
        var sid: String? = null
        var name: String? = null
        var thumb: String? = null
        var price: String? = null
        var number: String? = null
        var attr: ArrayList<AttrBean>? = null
        var attrStr: String? = null
        /**
         * Starts false and, unlike the other item fields, is never null.
         */
        var isSelect: Boolean = false
        var index: Int? = null
    }

    class AttrBean {
        var id: String? = null
    }
}
