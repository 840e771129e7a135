/*
 * Shows the goods collect list, with one GoodsCollectItemView_ per EaseGoodsBean, and passes item
 * clicks and cancel-collect clicks to optional callbacks set from outside. setData, addData and
 * removeBySid change the private list, update the empty flag through setEmptyData and then request
 * a model build. useEmptyCustomView adds an EmptyDataView_ model with the empty image and text and
 * returns true.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.R
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.mine.GoodsCollectItemView_

/**
 * 商品收藏列表 Controller
 */
class GoodsCollectCenterController : BaseListEpoxyController() {

    private var list = mutableListOf<EaseGoodsBean>()

    private var onItemClick: ((EaseGoodsBean) -> Unit)? = null
    private var onCancelCollectClick: ((EaseGoodsBean) -> Unit)? = null

    override fun buildViews() {
        list.forEachIndexed { index, it ->
            val id = it.sid ?: index
            GoodsCollectItemView_().apply {
                id("goodsCollect_${id}")
                goodsBean(it)
                onItemClick {
                    this@GoodsCollectCenterController.onItemClick?.invoke(it)
                }
                onCancelCollectClick {
                    this@GoodsCollectCenterController.onCancelCollectClick?.invoke(it)
                }
                addTo(this@GoodsCollectCenterController)
            }
        }
    }

    override fun useEmptyCustomView(): Boolean {
        EmptyDataView_().apply {
            id("emptyDataView")
            resId(R.mipmap.empty_data)
            contentStr("暂无收藏内容")
            addTo(this@GoodsCollectCenterController)
        }
        return true
    }

    fun setOnItemClick(block: ((EaseGoodsBean) -> Unit)? = null) {
        this.onItemClick = block
    }

    fun setOnCancelCollectClick(block: ((EaseGoodsBean) -> Unit)? = null) {
        this.onCancelCollectClick = block
    }

    fun setData(data: List<EaseGoodsBean>? = null) {
        // Clears the list even when data is null or empty, and copies the items in, so the
        // caller's list is not kept.
        list.clear()

        if(data.isNullOrEmpty()){
            setEmptyData(true)
            requestModelBuild()
            return
        }

        setEmptyData(false)
        list.addAll(data)
        requestModelBuild()
    }

    fun addData(data: List<EaseGoodsBean>? = null) {
        if(data.isNullOrEmpty()){
            return
        }

        setEmptyData(false)
        list.addAll(data)
        requestModelBuild()
    }

    fun removeBySid(sid: String?) {
        if(sid.isNullOrEmpty()){
            return
        }

        // Removes every bean with that sid and sets the empty flag if none remain.
        list.removeAll { it.sid == sid }
        setEmptyData(list.isEmpty())
        requestModelBuild()
    }
}
