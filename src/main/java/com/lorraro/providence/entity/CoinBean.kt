/*
 * Holds coin page data: balance, coin and agreement link strings, coin and amount pairs, and
 * banners reused from SystemInfoBean. CoinInnerBean is inner, so each instance needs an enclosing
 * CoinBean.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class CoinBean {
    var agreementUrl: String? = null
    var list: ArrayList<CoinInnerBean>? = null
    var balance: String? = null
    var coin: String? = null
    var banner: ArrayList<SystemInfoBean.BannerBean>? = null

    inner class CoinInnerBean {

        var coin: String? = null
        var amount: String? = null
    }

}
