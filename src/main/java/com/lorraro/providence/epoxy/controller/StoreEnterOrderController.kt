/*
 * Builds the Epoxy row list for a store order-entry screen: an address row, goods rows, an order
 * info row, an optional coupon row, quick-add goods rows and a remark row, separated by 6dp grey
 * spacer rows. setData and setQuickData store their list and request a rebuild. Changing
 * markContent, couponBean or the coupon flag does not rebuild, so a later requestModelBuild is
 * needed for those to show. Row actions are reported through myBlock as a code plus a value, and
 * the coupon row reports through couponBlock.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreAddGoods_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreEnterMark_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreEnterOrderAddress_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreEnterOrderCoupon_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreEnterOrderGoods_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreEnterOrderInfo_
import com.lorraro.providence.ext.dp6

class StoreEnterOrderController : AsyncEpoxyController() {
    var goodsEnterBean:GoodsEnterOrderBean?=null
    //备注
    var markContent:String=""
    /**
     * Receives a code and a value: 0 from the remark row, 1 from the address row, 2 or 3 with a
     * quick-list index, and 4 from a goods row.
     */
    var myBlock:((Int,Any)->Unit)?=null
    var couponBean:ConfirmOrderBean.CouponBean?=null
    var couponBlock:(()->Unit)?=null
    var quickList:ArrayList<StoreGoodsDetailBean.GoodsBean>?=null
    //是否显示优惠券
    private var showCoupon:Boolean=false
    fun setShowCoupon(show:Boolean){
        showCoupon=show
    }
    override fun buildModels() {
        ItemViewStoreEnterOrderAddress_()
                .id("itemViewStoreEnterOrderAddress")
                .goodsEnterBean(goodsEnterBean)
                .block {
                    myBlock?.invoke(1,it)
                }.addTo(this)
        SpaceViewModel_()
                .id("enter_order_info_line1")
                .viewHeight(dp6)
                .color("#F6F6F6")//颜色
                .addTo(this)
        // With a non-empty quickList, a goods entry is hidden when any of its attrs has an id
        // equal to the paid of any attr in any quick item. For example, attrs with ids A and B
        // plus a quick item attr with paid B hides that entry. Without a quick list, every entry
        // is shown.
        goodsEnterBean?.goods?.forEachIndexed { index, goodsBean ->
            if(quickList!=null&&quickList!!.isNotEmpty()){
                //商品规格已在快捷列表中时不单独展示
                var isQuickGoods=false
                goodsBean.attrs!!.map { item ->
                    var isMatch=false
                    quickList?.map { bean->
                        bean.attr?.map {
                            if(item.id.equals(it.paid)){
                                isMatch=true
                            }
                        }
                    }
                    if(isMatch){
                        isQuickGoods=true
                    }
                }
                if(!isQuickGoods){
                    // Ids keep the index from the full goods list, so they stay unique even when
                    // some entries are skipped. Rows built in this branch get no block, so they
                    // never send code 4.
                    ItemViewStoreEnterOrderGoods_()
                            .id("itemViewStoreEnterOrderGoods${index}")
                            .lastIndex(goodsEnterBean?.goods?.lastIndex==index)
                            .bean(goodsBean)
                            .addTo(this)
                }
            }else{
                ItemViewStoreEnterOrderGoods_()
                        .id("itemViewStoreEnterOrderGoods${index}")
                        .lastIndex(goodsEnterBean?.goods?.lastIndex==index)
                        .bean(goodsBean)
                        .block { myBlock?.invoke(4,it) }
                        .addTo(this)
            }
        }
        SpaceViewModel_()
                .id("enter_order_info_line2")
                .viewHeight(dp6)
                .color("#F6F6F6")//颜色
                .addTo(this)
        //入驻订单信息
        ItemViewStoreEnterOrderInfo_()
                .id("itemViewStoreEnterOrderInfo")
                .goodsEnterBean(goodsEnterBean)
                .addTo(this)
        //优惠券
        if(showCoupon){
            ItemViewStoreEnterOrderCoupon_()
                    .id("itemViewStoreEnterOrderCoupon")
                    .goodsEnterBean(goodsEnterBean)
                    .couponBean(couponBean)
                    .block { couponBlock?.invoke() }
                    .addTo(this)
        }
        SpaceViewModel_()
                .id("enter_order_info_line3")
                .viewHeight(dp6)
                .color("#F6F6F6")//颜色
                .addTo(this)
        // startIndex marks the first quick item and lastIndex marks the final one, so each row can
        // tell where it sits in the group.
        quickList?.forEachIndexed { index, goodsBean ->
            ItemViewStoreAddGoods_()
                    .id("ItemViewStoreAddGoods${index}")
                    .startIndex(index==0)
                    .lastIndex(quickList?.lastIndex==index)
                    .bean(goodsBean)
                    .block {
                        // A value of exactly 0 sends code 3. A null or any other value sends code
                        // 2. Both pass the row index, not the value.
                        if(it==null||it!=0){
                            myBlock?.invoke(2,index)
                        }else{
                            myBlock?.invoke(3,index)
                        }
                    }
                    .addTo(this)
        }
        SpaceViewModel_()
                .id("enter_order_info_line4")
                .viewHeight(dp6)
                .color("#F6F6F6")//颜色
                .addTo(this)
        //备注
        ItemViewStoreEnterMark_()
                .id("itemViewStoreEnterMark")
                .markContent(markContent)
                .block {
                    myBlock?.invoke(0,it)
                }
                .addTo(this)
    }
    fun setData(goodsEnterBean:GoodsEnterOrderBean?){
        this.goodsEnterBean=goodsEnterBean
        // With AsyncEpoxyController, buildModels runs after this call rather than inside it.
        requestModelBuild()
    }
    fun setQuickData(quickList:ArrayList<StoreGoodsDetailBean.GoodsBean>?){
        this.quickList=quickList
        requestModelBuild()
    }
}
