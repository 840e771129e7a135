/*
 * Shows each non-null SpecialOfferBean as a specialOfferItemView row keyed by its list position.
 * It hands a row's callback value to the optional lambda from setOnClick, and does nothing when
 * none is set.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.epoxy.view.message.specialOfferItemView

class SpecialOfferController : BaseListEpoxyController() {

    private var block: ((SpecialOfferBean) -> Unit)? = null

    private val list = ArrayList<SpecialOfferBean?>()

    override fun buildViews() {
        list.forEachIndexed { index, data ->
            if (data != null) {
                specialOfferItemView {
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
        // An empty or null list clears the rows and sets the empty flag. addData, by contrast,
        // ignores empty input and leaves the flag untouched.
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
