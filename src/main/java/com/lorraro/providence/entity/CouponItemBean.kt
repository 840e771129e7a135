/*
 * Holds a coupon's terms, the members and shops it applies to, and a selection flag, mirroring
 * ConfirmOrderBean.CouponBean with sbid and fun_name added.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class CouponItemBean : Serializable {
    var sbid: String? = null
    var fun_name: String? = null
    var use_muid: List<UseMuid>? = null
    var use_dp_info: List<DpInfo>? = null
    var type_money: String? = null
    var status: String? = null
    var use_last_date: String? = null
    var use_end_date: String? = null
    var min_goods_amount: String? = null
    var sheng_time: String? = null
    var sale: Float? = null
    var sbmid: String? = null
    // 是否选中
    var isCheck = false
    /**
     * type defaults to 0 rather than null.
     */
    var type: Int? = 0

    class DpInfo {
        var DPID: String? = null
        var DPName: String? = null
    }

    class UseMuid {
        var UID: String? = null
        var ByName: String? = null
        var PhotoURL: String? = null
    }

}
