/*
 * Async Epoxy controller listing search result items with a click callback. When the list is null
 * or empty, it shows only a prompt view.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.AdminOnlySearchBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.message.AdminSearchChatItemView_

class AdminOnlySearchChatDetailController : AsyncEpoxyController() {
    private var list: ArrayList<AdminOnlySearchBean>? = null
    /**
     * Read when models are built, so a change takes effect only on the next requestModelBuild.
     */
    var blockFun: ((AdminOnlySearchBean) -> Unit)? = null
    override fun buildModels() {
        list?.forEachIndexed { index, item ->
            add(AdminSearchChatItemView_().apply {
                id(index)
                bean(item)
                myBlock(blockFun)
            })
        }
        if (list?.size?:0 == 0) {
            add(EmptyDataView_().apply {
                id(System.currentTimeMillis())
                // Unlike the other search controller, no image resource is set here.
                contentStr("输入关键字检索聊天记录")
            })
        }
    }
    fun setData(list: ArrayList<AdminOnlySearchBean>) {
        this.list = list
        requestModelBuild()
    }
}
