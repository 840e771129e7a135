/*
 * Lists fans as rows, each followed by a thin divider, and tells the base controller whether the
 * list is empty. setData sets that empty flag before it requests a rebuild, and useEmptyCustomView
 * returns true.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.mine.fansItemView
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.ext.dp

class FansListController : BaseListEpoxyController() {

    var list: MutableList<MasterListBean.ListBean> = mutableListOf()

    var clickBlock: ((MasterListBean.ListBean) -> Unit)? = null

    override fun buildViews() {
        list.forEachIndexed { index, itemBean ->
            fansItemView {
                // String prefixes keep row and divider ids apart even though both use the same
                // index.
                id("fansView-$index")
                data(itemBean)
            }
            spaceView {
                id("space-view-$index")
                viewHeight(0.5.dp)
                color("#f0f0f0")
            }
        }
    }

    fun setData(list: MutableList<MasterListBean.ListBean>?) {
        if (null != list && list.isNotEmpty()) {
            // The empty flag is set before requestModelBuild so that the build sees the new state.
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        } else {
            // Null or empty input clears the list and marks it empty.
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    /**
     * Only appends; the empty flag stays as the last setData call left it.
     */
    fun addData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    override fun useEmptyCustomView(): Boolean = true
}
