/*
 * Builds one row for each non-null block-management entry, keyed by its ID, and forwards each
 * row's position-and-item callback to a single handler. setData uses the hasData flag to decide
 * whether anything is drawn.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.BlockManagementBean
import com.lorraro.providence.epoxy.view.message.BlockManagementItemView_

class BlockManagementController : AsyncEpoxyController() {

    var list: List<BlockManagementBean?>? = null
    private var myBlock: ((Int, BlockManagementBean) -> Unit)? = null
    private var hasData: Boolean = false
    override fun buildModels() {
        // When hasData is false nothing is added, so the list shows no rows and no empty view.
        if (hasData) {
            list?.forEachIndexed { index, blockManagementBean ->
                blockManagementBean?.let {
                    BlockManagementItemView_()
                        .id("${blockManagementBean.ID}")
                        .blockManagementBean(blockManagementBean)
                        .myBlock { position, item ->
                            myBlock?.invoke(position, item)
                        }
                        .addTo(this@BlockManagementController)
                }
            }
        }
    }

    fun setData(s1: List<BlockManagementBean?>? = null) {
        // A null or empty list hides the rows through hasData but leaves the old list in place
        // until a later non-empty call replaces it.
        if (s1.isNullOrEmpty()) {
            hasData = false
            requestModelBuild()
        } else {
            hasData = true
            list = s1
            requestModelBuild()
        }
    }

    /**
     * Rows read myBlock only when an event fires, so setting it after setData still takes effect.
     */
    fun setBlock(block: ((Int, BlockManagementBean) -> Unit)? = null) {
        myBlock = block
    }
}
