/*
 * Turns a nullable cart list into Epoxy models. A null or empty list gives one empty-cart
 * placeholder; otherwise each item gets one cart row, and every row's events are passed on to a
 * single listener. setData stores the list and requests a rebuild.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.epoxy.view.store.EmptyCartDataView_
import com.lorraro.providence.epoxy.view.store.ItemViewCart_

class CartController: AsyncEpoxyController() {
    var cartList: ArrayList<CartAllBean.CartItemBean>? = null
    /**
     * Shared listener for all rows, receiving (type, item, position); the companion constants name
     * the type codes.
     */
    var myBlock: ((Int, CartAllBean.CartItemBean, Int) -> Unit)? = null

    companion object {
        val CART_SELECT_IMG_CLICK = 0     // 选中商品/全选
        val CART_GOODS_DETAIL_GO = 1      // 点击去商品详情
        val CART_ADD_CLICK = 2            // 点击加号
        val CART_SUB_CLICK = 3            // 点击减号
    }

    override fun buildModels() {
        if (cartList == null || cartList!!.size == 0) {
            EmptyCartDataView_()
                .id("empty_cart_list")
                .run { add(this) }
        } else {
            // Row ids are list indexes, so Epoxy matches rows by position rather than by item when
            // items are removed or reordered.
            cartList!!.forEachIndexed { index, item ->
                ItemViewCart_()
                    .id(index)
                    .index(index)
                    .itemBean(item)
                    .block { type, bean, position ->
                        if (position == null) {
                            // Row events without a position are dropped and never reach myBlock.
                            return@block
                        }
                        myBlock?.run { invoke(type, bean, position) }
                    }
                    .run { add(this) }
            }
        }
    }

    fun setData(list: ArrayList<CartAllBean.CartItemBean>? = null) {
        // The list is kept by reference, so later changes to it appear on the next build.
        cartList = list
        requestModelBuild()
    }


}
