/*
 * Holds the fields of a store goods detail as mutable, mostly nullable properties: share title,
 * text, image and link, a collected flag, a cart count, and nested goods info, goods, attribute
 * groups and notices. The nested classes model those parts, and both GoodsBean.attr and
 * MAttrBean.data hold lists of GoodsDataBean. Beans compare by identity, so two instances with
 * equal fields are still different keys in sets and maps.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class StoreGoodsDetailBean {
    var ShareIMG: String? = null
    var ShareDesc: String? = null
    var ShareURL: String? = null
    var ShareTitle: String? = null
    /**
     * Plain Int that starts at 0 when no value is set, unlike the nullable string fields around
     * it.
     */
    var IsCollected: Int = 0
    var cartnumber: String? = null
    var ginfo: GInfoBean? = null
    var goods: GoodsBean? = null
    var multiple_attr: ArrayList<MAttrBean>? = null
    var notice: List<MainBean.NoticeBean>? = null

    /**
     * Delegates to Any's identity hash so hashing stays consistent with the identity-only equals
     * below.
     */
    override fun hashCode(): Int = super.hashCode()

    // Instances compare equal only to themselves, matching the identity-based hash.
    override fun equals(other: Any?): Boolean = this === other

    class GInfoBean {
        var master_remark: String? = null
        var description: String? = null
        var remark: String? = null
        var photos: ArrayList<String>? = null
        var description_photo: ArrayList<String>? = null
    }
    class GoodsBean {
        var sid: String? = null
        var name: String? = null
        var stock: String? = null
        var price: String? = null
        /**
         * Same element type as MAttrBean.data, so one attribute row shape serves both lists.
         */
        var attr: ArrayList<GoodsDataBean>? = null
        var credit: String? = null
        var muid: String? = null
        var styleid: String? = null
        var is_free: String? = null
        /**
         * Non-null Int defaulting to 0, while the other goods numbers such as stock and price are
         * kept as strings.
         */
        var number: Int = 0
        var is_online: String? = null
        var title: String? = null
        var is_promote: String? = null
        var promote_price: String? = null
        var promote_start_time: String? = null
        var promote_end_time: String? = null
        var original_price: String? = null
        var order_count: String? = null
        var note: String? = null
        var thumb: String? = null
    }
    class MAttrBean {
        var attr_name: String? = null
        var data: ArrayList<GoodsDataBean>? = null
        var attr_num: String? = null
        var attrid: String? = null
    }
    class GoodsDataBean {
        var attr_value: String? = null
        var attr_price: String? = null
        var attr_stock: String? = null
        var paid: String? = null
        var attr_type: String? = null
        var attr_img: String? = null
    }
}
