/*
 * Renders a ranking list in which each entry becomes one itemRank model that carries its position,
 * and every click forwards the item's String to one callback. setData replaces the list, or clears
 * it and sets the empty flag when the input is null or empty. addData appends and ignores null or
 * empty input.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean.ListBean
import com.lorraro.providence.epoxy.view.main.itemRank

/**
 * 排行榜
 */
class RankListController : BaseListEpoxyController() {

    private var block: ((String) -> Unit)? = null

    private var rankList: MutableList<ListBean> = mutableListOf()

    override fun buildViews() {
        rankList.forEachIndexed { index, it ->

            itemRank {
                // Position-based id, for example "itemRank0" for the first entry.
                id("itemRank$index")
                rankBean(it)
                index(index)
                click { lawId -> block?.invoke(lawId) }
            }
        }
    }

    fun setOnClick(block: ((String) -> Unit)? = null) {
        this.block = block
    }

    fun setData(rankList: MutableList<ListBean>?) {
        if (rankList.isNullOrEmpty()) {
            this.rankList.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.rankList = rankList
            requestModelBuild()
        }
    }

    fun addData(list: MutableList<ListBean>? = null) {
        if (list.isNullOrEmpty()) return
        this.rankList.addAll(list)
        requestModelBuild()
    }

}
