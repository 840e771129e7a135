/*
 * Async Epoxy controller that shows search result items, each given the shared click callback.
 * When the list is null or empty, it shows a single empty-state view instead.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.R
import com.lorraro.providence.entity.AdminOnlySearchBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.message.AdminSearchChatItemView_

class AdminOnlySearchChatController : AsyncEpoxyController() {
    private var list: ArrayList<AdminOnlySearchBean>? = null
    var blockFun: ((AdminOnlySearchBean) -> Unit)? = null
    override fun buildModels() {
        list?.forEachIndexed { index, item ->
            add(AdminSearchChatItemView_().apply {
                // Ids are list positions, so the same index in a new result set counts as the same
                // item.
                id(index)
                bean(item)
                // The callback is captured when models are built, so changing blockFun needs a
                // rebuild to take effect.
                myBlock(blockFun)
            })
        }
        if (list?.size?:0 == 0) {
            add(EmptyDataView_().apply {
                id(System.currentTimeMillis())
                resId(R.mipmap.empty_data)
                contentStr("暂无搜索内容")
            })
        }
    }

    fun setDataNew(){

    }
    fun setData(list: ArrayList<AdminOnlySearchBean>) {
        this.list = list
        requestModelBuild()
    }
}
