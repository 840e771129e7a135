/*
 * Bundles birthday and sex, a BaziBean of eight ZiBean cells, month and year luck texts, shop
 * categories and goods, live entries, several index and score strings, two shengXiao strings and a
 * WuXingBean of five strings. The outer class is not Serializable; of its nested classes only
 * LiveListBean is.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class OpenLuckBean {
    var birthday: String? = null
    var sex: String? = null
    var bazi: BaziBean? = null
    var luckInfo: LuckInfoBean? = null
    var shopEntrance: String? = null
    var shopCate: ArrayList<ShopCateBean>? = null
    var liveList: ArrayList<LiveListBean>? = null
    var wealthValue: String? = null
    var charmIndex: String? = null
    var stableIndex: String? = null
    var hillValue: String? = null
    var averageIndex: String? = null
    var wealthScore: String? = null
    var assistScore: String? = null
    var shengXiaoNoble: String? = null
    var shengXiaoBad: String? = null
    var wuXing: WuXingBean? = null
    var wuxingShop: ArrayList<WuxingShopBean>? = null

    /**
     * One cell made of a zi string and a color string, both nullable.
     */
    class ZiBean {
        var zi: String? = null
        var color: String? = null
    }

    /**
     * Holds eight independently nullable ZiBean slots, so a reader must null-check each one before
     * use.
     */
    class BaziBean {
        var yt: ZiBean? = null
        var mt: ZiBean? = null
        var dt: ZiBean? = null
        var ht: ZiBean? = null
        var yd: ZiBean? = null
        var md: ZiBean? = null
        var dd: ZiBean? = null
        var hd: ZiBean? = null
    }

    class LuckInfoBean {
        var monthTitle: String? = null
        var monthDate: String? = null
        var yearsTitle: String? = null
        var yearsDate: String? = null
        /**
         * Both the lists and their elements are nullable, so a list that is present can still hold
         * null entries.
         */
        var month: ArrayList<LuckItemBean?>? = null
        var years: ArrayList<LuckItemBean?>? = null
    }

    class LuckItemBean {
        var content: String? = null
    }

    class ShopCateBean {
        var cateid: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var url: String? = null
    }

    /**
     * Five nullable strings named jin, mu, shui, huo and tu.
     */
    class WuXingBean {
        var jin: String? = null
        var mu: String? = null
        var shui: String? = null
        var huo: String? = null
        var tu: String? = null
    }

    class WuxingShopBean {
        var sid: String? = null
        var name: String? = null
        var thumb: String? = null
        var price: String? = null
        var order_count: String? = null
    }

    /**
     * Holds a name, color and images string, all nullable.
     */
    class H5Bean {
        var name: String? = null
        var color: String? = null
        var images: String? = null
    }

    /**
     * The only Serializable nested class here, so a LiveListBean can be serialized on its own
     * without the outer object.
     */
    class LiveListBean : Serializable {
        var LID: String? = null
        var chatRoomID: String? = null
        var status: String? = null
        var statusStr: String? = null
        var theme: String? = null
        var byName: String? = null
        var coverUrl: String? = null
        var coverColor: String? = null
        var peopleNumber: String? = null
        var masterTag: ArrayList<String>? = null
        /**
         * Defaults to false and is the only non-null field in this class.
         */
        var upMic: Boolean = false
    }
}
