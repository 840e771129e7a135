/*
 * Epoxy controller that renders one order item per non-null entry, keyed by its soid. setData
 * replaces the list and sets the empty-state flag. addData appends further entries and ignores
 * null or empty input, so it never clears the list.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.epoxy.view.order.AdminGoodsOrderItemView_

class AdminOnlyGoodsOrderController : BaseListEpoxyController() {

    var list: MutableList<OrderListBean.ListBean> = ArrayList()

    override fun buildViews() {
        list.forEach(::bindList)
    }

    private fun bindList(listBean: OrderListBean.ListBean?) {
        listBean ?: return
        add(AdminGoodsOrderItemView_().apply {
            id(listBean.soid)
            listBean(listBean)
        })
    }

    fun addData(list: MutableList<OrderListBean.ListBean>? = null) {
        if (list.isNullOrEmpty()){
            return
        }
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: MutableList<OrderListBean.ListBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        // Keeps the caller's list object itself, so later addData calls append into that same
        // list.
        this.list = list
        requestModelBuild()
    }

}
