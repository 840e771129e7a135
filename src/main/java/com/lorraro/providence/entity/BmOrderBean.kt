/*
 * Holds order payment fields, all nullable strings left null until assigned.
 */
package com.lorraro.providence.entity

class BmOrderBean {
    var ID: String? = null//order 编号
    var Amount: String? = null
    var PayType: String? = null
    var Balance: String? = null//当前余额
    var msg: String? = null
}
