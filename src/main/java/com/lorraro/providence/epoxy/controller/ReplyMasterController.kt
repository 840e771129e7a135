/*
 * Shows master list items from a list that setData replaces wholesale. Each item's click string is
 * reported to the callback from setBlock together with the item's position.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.master.NewMasterListItemView_

class ReplyMasterController: BaseListEpoxyController() {
    private var list = mutableListOf<MasterListBean.ListBean>()
    private var block: ((String, Int) -> Unit)? = null

    override fun buildViews() {
        list.forEachIndexed { index, listBean ->
            val view = NewMasterListItemView_()
            view.id("newMasterListItemView$index")
            view.itemBean(listBean)
            view.click {
                block?.invoke(it, index)
            }
            add(view)
        }
    }

    /**
     * A null or empty list clears the items and passes the empty-data flag to the base class;
     * otherwise the caller's list object itself is kept, not copied into this one.
     */
    fun setData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (list == null || list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        }
    }

    fun setBlock(block: ((String, Int) -> Unit)? = null) {
        this.block = block
    }
}
