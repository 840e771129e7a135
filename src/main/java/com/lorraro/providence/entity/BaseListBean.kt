/*
 * A generic paged wrapper where T fixes the element type; pages defaults to 0.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class BaseListBean<T> {
    var list: ArrayList<T>? = null
    var pages: Int = 0
    var category: ArrayList<SelectMasterSayBean>? = null
    var prompt: String? = null
    var ShopCollectNum: String? = null
}
