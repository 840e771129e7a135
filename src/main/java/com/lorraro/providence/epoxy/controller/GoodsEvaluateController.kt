/*
 * Shows ItemAllEvaluateBean entries as ItemViewGoodsEvaluate_ models, keyed by index. setData
 * replaces the list, or clears it and sets the empty flag. addData appends, and both then call
 * requestModelBuild.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.ItemAllEvaluateBean
import com.lorraro.providence.epoxy.view.store.ItemViewGoodsEvaluate_

class GoodsEvaluateController : BaseListEpoxyController(){
    private var list = ArrayList<ItemAllEvaluateBean>()

    override fun buildViews() {
        list.forEachIndexed {index,it->
            ItemViewGoodsEvaluate_().apply {
                id(index)
                itemAllEvaluateBean(it)
            }.addTo(this)
        }
    }

    fun addData(list: ArrayList<ItemAllEvaluateBean>? = null) {
        if(list.isNullOrEmpty()){
            return
        }
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: ArrayList<ItemAllEvaluateBean>? = null) {
        if(list.isNullOrEmpty()){
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        // The caller's ArrayList becomes the internal list, so later addData calls append into it.
        this.list = list
        requestModelBuild()
    }
}
