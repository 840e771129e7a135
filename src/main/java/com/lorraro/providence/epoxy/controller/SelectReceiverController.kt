/*
 * Shows selectable receivers held in a list owned by this controller: setData copies entries into
 * it and getData exposes that same live list. The index-based setData swaps a single entry, and
 * each view reports taps with its index to the callback from setOnClick.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.epoxy.view.message.SelectReceiverView_

class SelectReceiverController : BaseListEpoxyController() {
    private var block: ((Int, SelectReceiverBean) -> Unit)? = null
    private val list = mutableListOf<SelectReceiverBean>()

    override fun buildViews() {
        list.forEachIndexed { index, data ->
            if (data != null) {
                // The model id and the index passed to block are both the entry's position in list
                // at build time.
                SelectReceiverView_()
                    .id(index)
                    .specialOfferBean(data)
                    .myBlock { bean -> block?.invoke(index, bean) }
                    .addTo(this)
            }
        }
    }

    fun getData():MutableList<SelectReceiverBean>{
        return list
    }
    fun setData(list: MutableList<SelectReceiverBean>?) {
        if (list == null || list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.list.clear()
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    /**
     * Replaces the entry in place; an index outside 0 until size throws IndexOutOfBoundsException
     * before any rebuild.
     */
    fun setData(index: Int, bean: SelectReceiverBean) {
        list[index] = bean
        requestModelBuild()
    }

    fun addData(list: MutableList<SelectReceiverBean>?) {
        if (list == null || list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setOnClick(block: (Int, SelectReceiverBean) -> Unit) {
        this.block = block
    }

}
