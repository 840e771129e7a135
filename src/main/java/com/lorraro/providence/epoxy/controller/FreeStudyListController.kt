/*
 * Holds a list of NewsItemBean and turns each into a FreeStudyItemView_ model when buildViews
 * runs. setData replaces the list and addData appends to it, and each then asks Epoxy for a
 * rebuild. Item clicks reach myBlock, which is set through setBlock.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.NewsItemBean
import com.lorraro.providence.epoxy.view.eclass.FreeStudyItemView_

//******************************************************
// 课堂列表适配器
//******************************************************
class FreeStudyListController(): BaseListEpoxyController() {

    private var list:MutableList<NewsItemBean> = mutableListOf()

    lateinit var myBlock: (NewsItemBean)->Unit

    override fun buildViews() {
        list.forEachIndexed { index, it ->
            FreeStudyItemView_().apply {
                id(index)
                bean(it)
                block {
                    // myBlock is lateinit, so a click that comes before setBlock is dropped
                    // instead of throwing.
                    if (this@FreeStudyListController::myBlock.isInitialized) {
                        myBlock(it)
                    }
                }
                addTo(this@FreeStudyListController)
            }
        }
    }


    fun setBlock(myBlock: (NewsItemBean) -> Unit) {
        this.myBlock = myBlock
    }

    fun addData(list: List<NewsItemBean>? = null) {
        if(list.isNullOrEmpty()){
            return
        }
        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: MutableList<NewsItemBean>? = null) {
        if(list.isNullOrEmpty()){
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        // The caller's list becomes the internal list itself, so later addData calls append into
        // that same list.
        this.list = list
        requestModelBuild()
    }

}
