/*
 * Holds payment parameters as nullable strings that default to null: sign fields, a charge string,
 * order and pay data, and extra ids and paths for H5 payments.
 */
package com.lorraro.providence.entity

import com.google.gson.annotations.SerializedName

class PayResultDataVo {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var url: String? = null
    /**
     * Because package is a Kotlin keyword, the property is named packageX and Gson maps it to the
     * JSON key "package".
     */
    @SerializedName("package")
    var packageX: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null

    var chargeString: String? = null

    var order_no: String? = null
    var biz_code: String? = null
    var pay_data: String? = null
    var resp_pay_type: String? = null
    var payment_method: String? = null
    //h5 微信支付包参数
    var g_id: String? = null
    var miniapp_path: String? = null
    var path: String? = null


    //h5 支付宝支付包参数
    var pre_order_id: String? = null // 阿里
    var pre_req_id: String? = null
    var scheme_code: String? = null
    var wx_app_id: String? = null
    var wx_h5_pay_url: String? = null
}
