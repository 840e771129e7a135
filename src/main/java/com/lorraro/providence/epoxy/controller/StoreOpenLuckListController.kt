/*
 * Shows one class item per KaiyuntuiClassBean and forwards a tapped item's classID to block.
 * setData replaces the contents and toggles the empty state, while addData appends another page.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.epoxy.view.store.ItemViewOpenLuckStore_

class StoreOpenLuckListController : BaseListEpoxyController() {

    private var list: MutableList<StoreHomeBean.KaiyuntuiClassBean> = ArrayList()
    var block: ((classID: String) -> Unit)? = null

    override fun buildViews() {
        // Ids are list positions, so an item keeps its id only while the items before it are
        // unchanged.
        list.forEachIndexed { index, item ->
            ItemViewOpenLuckStore_()
                    .id(index)
                    .kaiyunBean(item)
                    .blockFun { classID ->
                        block?.invoke(classID)
                    }
                    .addTo(this)
        }
    }

    fun setData(list: MutableList<StoreHomeBean.KaiyuntuiClassBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
        } else {
            setEmptyData(false)
            // Stores the caller's list object itself, so later addData calls append into that same
            // list.
            this.list = list
        }
        requestModelBuild()
    }

    fun addData(list: MutableList<StoreHomeBean.KaiyuntuiClassBean>? = null) {
        // Null or empty pages are ignored, and no rebuild is requested for them.
        if (!list.isNullOrEmpty()) {
            this.list.addAll(list)
            requestModelBuild()
        }
    }
}
