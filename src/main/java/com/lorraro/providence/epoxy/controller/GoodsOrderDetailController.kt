/*
 * Builds an order detail screen from one GoodsOrderDetailBean in a fixed order: address, a 6dp
 * grey spacer, status, one goods row per entry in bean.list, the call-admin row, another spacer
 * and the info row. setData stores the bean and requests a build. Clicks from every row go to the
 * single myBlock callback. Its Int tells the action apart, and its Any? carries the value for that
 * action.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreOrderDetailAddress_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreOrderDetailCallAdmin_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreOrderDetailGoods_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreOrderDetailInfo_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreOrderDetailStatus_
import com.lorraro.providence.ext.dp6

class GoodsOrderDetailController : AsyncEpoxyController() {
    var bean: GoodsOrderDetailBean? = null

    /**
     * Codes sent: 0 carries a goods row's block value, or the first goods sid from evaluateBlock.
     * 1 carries the call-admin bean. 2 carries hope info, either a goods item or the whole order
     * bean.
     */
    var myBlock: ((Int,Any?)->Unit)? = null

    /**
     * Read on each build and handed to the info row. Setting it alone does not trigger a rebuild.
     */
    var showUpdateMarketBtn: Boolean? = null

    override fun buildModels() {

        //最上面地址
        ItemViewStoreOrderDetailAddress_().apply {
            id("itemViewStoreOrderDetailAddress")
            bean(this@GoodsOrderDetailController.bean)
        }.addTo(this)

        SpaceViewModel_().apply {
            id("order_detail_info_line1")
            viewHeight(dp6)
            color("#F6F6F6")
        }.addTo(this)

        //商品状态
        ItemViewStoreOrderDetailStatus_().apply {
            id("itemViewStoreOrderDetailStatus")
            bean(this@GoodsOrderDetailController.bean)
        }.addTo(this)

        // A null bean or list adds no goods rows, but the other rows are still added with a null
        // bean.
        bean?.list?.forEachIndexed { index, goodsImg ->
            //商品信息
            ItemViewStoreOrderDetailGoods_().apply {
                // The index is appended so that goods sharing the same solid still get distinct
                // ids.
                id("${goodsImg.solid}${index}")
                bean(goodsImg)
                block { s ->
                    myBlock?.let {
                        it(0,s)
                    }
                }
                blockHopeInfo { item ->
                    myBlock?.let {
                        it(2,item)
                    }
                }
            }.addTo(this)
        }

        //呼叫管理员按钮
        ItemViewStoreOrderDetailCallAdmin_().apply {
            bean(this@GoodsOrderDetailController.bean)
            id("itemViewStoreOrderDetailCallAdmin")
            block{ bean ->
                myBlock?.let {
                    it(1,bean)
                }
            }
            blockHopeInfo {
                myBlock?.let {
                    it(2,this@GoodsOrderDetailController.bean)
                }
            }
            evaluateBlock {
                myBlock?.let {
                    it(0,this@GoodsOrderDetailController.bean?.list?.firstOrNull()?.sid)
                }
            }
        }.addTo(this)

        SpaceViewModel_().apply {
            id("order_detail_info_line2")
            viewHeight(dp6)
            color("#F6F6F6")
        }.addTo(this)

        ItemViewStoreOrderDetailInfo_().apply {
            id("itemViewStoreOrderDetailInfo")
            bean(this@GoodsOrderDetailController.bean)
            showUpdateBtn(showUpdateMarketBtn)
        }.addTo(this)

    }

    fun setData(bean : GoodsOrderDetailBean?=null){
        this.bean = bean
        requestModelBuild()
    }
}
