/*
 * Describes one goods order: status text and colour, payment and delivery, money totals, express
 * number, dates, video paths and a list of goods lines.
 */
package com.lorraro.providence.entity

class DecorationsGoodsItemBean {
    var soid: String? = null
    var nickName: String? = null
    var status: String? = null
    var status_str: String? = null
    var status_color: String? = null
    var payment: String? = null
    var delivery: String? = null
    /**
     * The only numeric field here, a nullable Int; every other field is a string or list.
     */
    var is_batch: Int? = null
    var is_special_data: String? = null
    var total_money: String? = null
    var order_money: String? = null
    var express_num: String? = null
    var createdate: String? = null
    var createtime: String? = null
    var video_path: ArrayList<String>? = null
    var data: ArrayList<Data>? = null

    class Data {
        var name: String? = null
        var thumb: String? = null
        var count: String? = null
        var attr_str: String? = null
    }
}
