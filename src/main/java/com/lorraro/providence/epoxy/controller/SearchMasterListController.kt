/*
 * Builds master search results: an optional no-results view with a "more recommendations" heading,
 * then one item per stored entry. setData replaces entries, addData appends them and setShowEmpty
 * toggles the no-results view, and each of these triggers a rebuild. Every item takes the current
 * DisabilityPrompt and reports clicks through two separate callbacks, one with the position and
 * one without.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.EmptyDataViewCanChangeHeight_
import com.lorraro.providence.epoxy.view.master.NewMasterListItemView_
import com.lorraro.providence.epoxy.view.message.RecommendMasterTitle_

class SearchMasterListController : BaseListEpoxyController() {
    private var list = mutableListOf<MasterListBean.ListBean>()
    private var block: ((String, Int) -> Unit)? = null
    private var blocks: ((String) -> Unit)? = null
    private  var DisabilityPrompt:String? = null
    // When set, an empty-result view and a recommendation title precede the list
    private var showEmpty = false

    override fun buildViews() {
        if (showEmpty) {
            EmptyDataViewCanChangeHeight_()
                .id("emptyDataViewCanChangeHeight")
                .contentStr("暂无搜索结果")
                .resId(R.mipmap.empty_data)
                .addTo(this)
            RecommendMasterTitle_()
                .id("recommendMasterTitle")
                .msgText("更多推荐")
                .addTo(this)
        }
        list.forEachIndexed { index, listBean ->
            val view = NewMasterListItemView_()
            // Ids come from UID, or the hash code when UID is null, so an item keeps its id when
            // earlier entries are added or removed.
            view.id(listBean.UID ?: listBean.hashCode().toString())
            view.itemBean(listBean)
            view.DisabilityPrompt(DisabilityPrompt)
            // block receives the item's string plus its index, while clicks forwards only the
            // string to blocks.
            view.click {
                block?.invoke(it, index)
            }
            view.clicks {
                blocks?.invoke(it)
            }
            add(view)
        }
    }

    fun setShowEmpty(showEmpty: Boolean) {
        this.showEmpty = showEmpty
        requestModelBuild()
    }

    fun addData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (list == null || list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: MutableList<MasterListBean.ListBean>? = null) {
        if (list == null || list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        }
    }

    fun getDisabilityPrompt():String?{
       return DisabilityPrompt
    }

    /**
     * No rebuild is requested here, so a new prompt appears only after the next setData, addData
     * or setShowEmpty.
     */
    fun setDisabilityPrompt(DisabilityPrompt:String?){
        this.DisabilityPrompt = DisabilityPrompt
    }

    fun setOnItemClickListener(block: ((String, Int) -> Unit)? = null) {
        this.block = block
    }

    fun setOnItemClickListeners(blocks: ((String) -> Unit)? = null) {
        this.blocks = blocks
    }

}
