/*
 * Renders grouped rankings. For each group it emits a 5dp grey spacer, then a header with the
 * group's ID and name, then one model per entry whose clicks forward a String to block. setData
 * swaps the whole list and rebuilds, and a null list renders nothing.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.RankDataNewBean.ListData
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.epoxy.view.main.itemRankTopView
import com.lorraro.providence.epoxy.view.master.masterListItemView
import com.lorraro.providence.ext.dp

/**
 * 排行榜
 */
class RankMasterNewController : BaseListEpoxyController() {

    var block: ((String) -> Unit)? = null

    var list : ArrayList<ListData>? = null

    override fun buildViews() {
        list?.forEachIndexed { index, listData ->
            spaceView { id("s$index"); color("#f6f6f6"); viewHeight(5.dp) }
            itemRankTopView {
                id("itemRankTopView$index")
                idStr(listData.ID)
                nameStr(listData.name)
            }
            listData.list?.forEach {
                masterListItemView {
                    // The id combines the group index with the UID and falls back to hashCode when
                    // UID is null, so group 2 with UID "u9" gives "m2_u9".
                    id("m${index}_${it.UID ?: it.hashCode()}")
                    itemBean(it)
                    click { block?.invoke(it) }
                }
            }
        }
    }

    fun setData(list : ArrayList<ListData>? = null){
        this.list = list
        requestModelBuild()
    }
}
