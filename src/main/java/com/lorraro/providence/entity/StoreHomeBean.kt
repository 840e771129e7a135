/*
 * Holds the store home data: banners, a list of featured goods items, categories, a cart count and
 * notices. All properties are mutable and nullable and are read directly, with no logic of their
 * own.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class StoreHomeBean {
    var banner: ArrayList<SystemInfoBean.BannerBean>? = null
    var kaiyuntui: List<KaiyuntuiClassBean>? = null
    var category: List<CategoryClassBean>? = null
    var cartnumber: String? = null
    var notice: List<MainBean.NoticeBean>? = null
    class KaiyuntuiClassBean {
        var sid: String? = null
        var name: String? = null
        var order_count: String? = null
        var price: String? = null
        var thumb: String? = null
        var big_thumb: String? = null
        var url: String? = null
        /**
         * Starts as an empty string rather than null, unlike its sibling fields.
         */
        var goods_url: String? = ""
        var original_price: String? = null
    }
    class CategoryClassBean {
        var catname: String? = null
        var scid: String? = null
    }
}
