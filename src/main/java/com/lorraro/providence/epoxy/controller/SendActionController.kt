/*
 * Turns a list of SpecialOfferBean items into one sendActionItemView row each, and passes each
 * row's callback value to the lambda set by setOnClick. setData replaces the list and addData
 * appends to it. Both then call requestModelBuild, so buildViews runs again over the current list.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.epoxy.view.message.sendActionItemView

class SendActionController : BaseListEpoxyController() {

    private var block: ((SpecialOfferBean) -> Unit)? = null

    private val list = ArrayList<SpecialOfferBean?>()

    override fun buildViews() {
        // Rows use their list position as id, so index 0 gets id 0. Null entries are skipped, but
        // they still use up an index.
        list.forEachIndexed { index, data ->
            if (data != null) {
                sendActionItemView {
                    id(index)
                    specialOfferBean(data)
                    myBlock {
                        block?.invoke(it)
                    }
                }
            }
        }
    }

    fun setData(list: List<SpecialOfferBean>?) {
        if (list.isNullOrEmpty()) {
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

    fun addData(list: List<SpecialOfferBean>?) {
        if (list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setOnClick(block: (SpecialOfferBean) -> Unit) {
        this.block = block
    }
}
