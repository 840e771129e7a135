/*
 * Holds a created order's info record, its list entries and suggested questions, all nullable.
 */
package com.lorraro.providence.entity

class EWCreateOrderBean {
    var info: EWCreateOrderInfoBean? = null
    var list: List<MasterListBean.ListBean?>? = null
    var youMayAsk: List<String>? = null
}
