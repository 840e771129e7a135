/*
 * Epoxy controller for a list of master entries with a click callback. Each entry becomes one item
 * model, and clicks are forwarded through the stored block. The block is read at click time, so a
 * listener set after building still applies. setData replaces the list, or clears it and marks it
 * empty. addData appends entries and skips null or empty input.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.master.AdminOnlyMasterListItemView_

class AdminOnlyMasterListController : BaseListEpoxyController() {

    private var list: MutableList<MasterListBean.ListBean> = ArrayList()
    private var block: ((MasterListBean.ListBean) -> Unit)? = null

    override fun buildViews() {
        list.forEach(::bindList)
    }

    private fun bindList(listBean: MasterListBean.ListBean) {
        add(AdminOnlyMasterListItemView_().apply {
            // Falls back to the bean's hash code when it has no UID
            id((listBean.UID ?: listBean.hashCode()).toString())
            itemBean(listBean)
            // With no listener set, the click does nothing.
            clickB { block?.invoke(it) }
        })
    }

    fun addData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (list.isNullOrEmpty()) {
            return
        }
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        this.list = list
        requestModelBuild()
    }

    fun setOnItemClickListener(block: ((MasterListBean.ListBean) -> Unit)? = null) {
        this.block = block
    }

}
