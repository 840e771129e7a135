package com.lorraro.providence.entity

import com.lorraro.providence.util.MyTimeUtils

/**
 * The order form a user last filled in, kept locally to fill the form again.
 */
class FillOrderInfoBean {
    var nickNameStr: String? = null
    var sexStr: String? = null
    var addressStr: String? = null
    var nsBean: MyTimeUtils.NSStringBean? = null
}
