/*
 * Holds a page of guarantee records together with an overall expiry time and guarantee amount.
 */
package com.lorraro.providence.entity

class GuaranteeListBean {
    var pages = 0
    var exp_time: String = ""
    var guarantee_amount: String = ""
    var list: List<ListBean>? = null

    class ListBean {
        var id: String = ""
        var exp_time: String = ""
        var create_time: String = ""
        var g_amount: String = ""
        /**
         * A new record starts in state 2 until it is set from data.
         */
        var state = 2 //state:取消1、未操作2、生效3、失效4
    }
}
