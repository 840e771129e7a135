/*
 * Mutable record whose properties all start null except MyType and logBeanList, so callers set
 * only the fields they have.
 */
package com.lorraro.providence.entity

class LogBean {
    var CFunction: String? = null
    var CID: String? = null
    var Flag: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var Ctype: String? = null
    var UID: String? = null
    var Credit: String? = null
    var Month: String? = null
    var Year: String? = null
    var Description: String? = null
    var FID: String? = null
    var Amount: String? = null
    var Ftype: String? = null
    var Status: String? = null
    var Payid: String? = null
    /**
     * Defaults to "2"; the custom setter only stores the given value, so MyType behaves like a
     * plain property.
     */
    var MyType = "2"
        set(myType) {
            field = myType
        }
    var id: String? = null
    var amounts: String? = null
    var soid: String? = null
    var content: String? = null
    var type: String? = null
    var order_no: String? = null
    var createdAt: String? = null
    var create_time: String? = null
    /**
     * Each instance gets its own empty list of nested LogBean records, so records can hold
     * children without null checks.
     */
    var logBeanList:MutableList<LogBean> = ArrayList()
}
