/*
 * Describes one goods order in full: ids, status text, pay and delete visibility values, batch and
 * balance figures, money totals, remark, express info, delivery address and the goods lines.
 */
package com.lorraro.providence.entity

import java.math.BigDecimal

class GoodsOrderDetailBean {
    var oid: String? = null
    var soid: String? = null
    var statusStr: String? = null
    var payment: String? = null
    var delivery: String? = null
    var isShowPay: String? = null
    var isShowDelete: String? = null
    /**
     * is_batch and batch_state are nullable Ints, unlike the string fields isShowPay and
     * isShowDelete above.
     */
    var is_batch: Int? = null
    var batch_state: Int? = null
    var batch_amount: String? = null
    var balance_money: String? = null
    /**
     * Only amount is a BigDecimal; every other money field in this class is a string.
     */
    var amount: BigDecimal? = null
    var balance: String? = null
    var total_money: String? = null
    var good_money: String? = null
    var shipping_money: String? = null
    var paywayStr: String? = null
    var remark: String? = null
    var createtime: String? = null
    var express_name: String? = null
    var express_num: String? = null
    var video_path: ArrayList<String>? = null
    var name: String? = null
    var phone: String? = null
    var province: String? = null
    var city: String? = null
    var county: String? = null
    var address: String? = null
    /**
     * Each goods line keeps its count and price as strings, so convert them before doing
     * arithmetic.
     */
    var list: ArrayList<GoodsOrderDetailGoodsItemBean>? = null

    class GoodsOrderDetailGoodsItemBean {
        var sid: String? = null
        var solid: String? = null
        var name: String? = null
        var thumb: String? = null
        var attrStr: String? = null
        var count: String? = null
        var price: String? = null
        var is_special: String? = null
    }
}
