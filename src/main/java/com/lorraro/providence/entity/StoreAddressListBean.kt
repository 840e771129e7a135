/*
 * Wraps a nullable list of StoreAddressItemBean entries. Only the item class is Serializable, so a
 * single address can be serialized on its own while the list wrapper cannot.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class StoreAddressListBean {
    var list: ArrayList<StoreAddressItemBean>? = null

    class StoreAddressItemBean : Serializable {
        var said: String? = null
        var name: String? = null
        var mobile: String? = null
        var province: String? = null
        var city: String? = null
        var county: String? = null
        var address: String? = null
        var is_default: String? = null
    }
}
