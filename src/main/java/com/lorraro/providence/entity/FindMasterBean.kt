/*
 * Mutable nested holders whose fields are nullable and start as null.
 */
package com.lorraro.providence.entity

class FindMasterBean {
    /**
     * Items are DataBean entries directly, so no ProductBean title is kept here.
     */
    var ProductList: ArrayList<ProductBean.DataBean>? = null
    var Prompt: String? = null

    class ProductBean {
        var title: String? = null
        var data: List<DataBean>? = null

        class DataBean {
            var DPName: String? = null
            var DPID: String? = null
            var Summary: String? = null
        }

    }
}
