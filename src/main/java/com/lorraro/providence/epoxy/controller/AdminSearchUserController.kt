/*
 * Turns a list of AdminSearchUserBean into AdminSearchUserItemView_ rows through the
 * BaseListEpoxyController build path, and every row shares the callback set by setBlock. setData
 * replaces the list, or clears it and flags the empty state, while addData appends further
 * results.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.AdminSearchUserBean
import com.lorraro.providence.epoxy.view.message.AdminSearchUserItemView_

/**
 * 搜索用户
 *
 */
class AdminSearchUserController : BaseListEpoxyController() {
    private var list: ArrayList<AdminSearchUserBean> = arrayListOf()
    private var myBlock: (((AdminSearchUserBean) -> Unit)?) = null

    override fun buildViews() {
        list?.forEachIndexed { index, bean ->
            if (bean == null) return@forEachIndexed
            // Ids are list positions, so a row's identity follows its index rather than the bean.
            val model = AdminSearchUserItemView_()
                    .id(index)
                    .adminSearchUserBean(bean)
                    .myBlock(myBlock)
            add(model)
        }
    }

         fun setData(list: ArrayList<AdminSearchUserBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
        } else {
            setEmptyData(false)
            // The caller's list instance is kept, so a later addData also appends to that same
            // list.
            this.list = list
        }
        requestModelBuild()
    }

          fun addData(list: ArrayList<AdminSearchUserBean>? = null) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            this.list.addAll(list)
        }
        requestModelBuild()
    }

         fun setBlock(block: ((AdminSearchUserBean) -> Unit)? = null) {
        myBlock = block
    }
}
