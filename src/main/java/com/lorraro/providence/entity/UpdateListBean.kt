/*
 * Holds three nullable lists that share the same element type T.
 */
package com.lorraro.providence.entity

class UpdateListBean<T> {
    var list: ArrayList<T>? = null
    var noBirthdayList: ArrayList<T>? = null
    var otherList: ArrayList<T>? = null
}
