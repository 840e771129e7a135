/*
 * Lists order items that setData replaces and addData extends. Each rebuild emits one item per
 * entry, and each item forwards its bean to myblock when clicked.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.RobOrderBean
import com.lorraro.providence.epoxy.view.mine.RobOrderItem_

class RobOrderController : BaseListEpoxyController() {
    private var list = mutableListOf<RobOrderBean>()
    var myblock: ((RobOrderBean) -> Unit)? = null

    override fun buildViews() {
        list.forEachIndexed { index, bean ->
            val item = RobOrderItem_()
            item.id(index)
            item.robOrderBean(bean)
            item.myBlock {
                myblock?.invoke(it)
            }
            add(item)

        }
    }

    /**
     * Null or empty input returns without a rebuild. After setData, the appended items go into the
     * list object the caller passed.
     */
    fun addData(list: ArrayList<RobOrderBean>?) {
        if (list == null || list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: ArrayList<RobOrderBean>?) {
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
}
