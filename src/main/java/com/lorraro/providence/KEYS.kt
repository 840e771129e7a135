package com.lorraro.providence

/** Keys and switches that the system config fills in at run time. */
object KEYS {
    /** WeChat app id for payments and sharing, from the system config. */
    @JvmField
    var WECHAT_APPID = ""

    @JvmField
    var IS_SHOW_NEW_ORDER = false
}
