/*
 * Describes an order confirmation: a delivery address, goods lines with attributes, usable
 * coupons, and goods, freight, payable and balance amounts as strings.
 */
package com.lorraro.providence.entity

class GoodsEnterOrderBean {
    var address: StoreAddressListBean.StoreAddressItemBean? = null
    var goods: ArrayList<GoodsEnterOrderGoodsBean>? = null
    var coupon_list: ArrayList<ConfirmOrderBean.CouponBean>? = null
    var goods_amount: String? = null
    var freight_amount: String? = null
    var payable_amount: String? = null
    var balance: String? = null

    class GoodsEnterOrderGoodsBean {
        var gid: String? = null
        var goods_name: String? = null
        var goods_thumb: String? = null
        var goods_price: String? = null
        var number: String? = null
        var attrStr: String? = null
        /**
         * attrs holds attribute ids; attrStr is a separate text field, and nothing here derives
         * one from the other.
         */
        var attrs: ArrayList<AttrBean>? = null
    }

    /**
     * Has the same shape as CartAllBean.AttrBean but is a distinct type, so the two cannot be
     * assigned to each other.
     */
    class AttrBean {
        var id: String? = null
    }
}
