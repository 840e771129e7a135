/*
 * Builds one card model for each MasterSayBean whose DataType is 0. Taps on the card or its head
 * are reported through a single callback, together with the item and its position. setData
 * replaces the list and addData appends to it, and each is followed by a rebuild.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.epoxy.view.master.MasterSayListViewCardModel_

class MasterSayListController: BaseListEpoxyController() {

    // true 点击item，false 点击头部
    private var block: ((MasterSayBean, Int,Boolean) -> Unit)? = null
    private var list:MutableList<MasterSayBean> = mutableListOf()
    override fun buildViews() {

        // The index counts every item, skipped ones too. For DataType values 0, 1, 0 the cards get
        // the ids masterSayView0 and masterSayView2, and tapping the second card reports index 2.
        list.forEachIndexed { index, masterSayBean ->
            if (masterSayBean.DataType == 0){
                add(MasterSayListViewCardModel_().apply {
                    needReset(true)
                    id("masterSayView$index")
                    showLine(true)
                    bean(masterSayBean)
                    showTag(true)
                    onClick {
                        this@MasterSayListController.block?.invoke(it,index,true)
                    }
                    onMasterHeadClick {
                        this@MasterSayListController.block?.invoke(it,index,false)
                    }
                })
            }
        }

    }

    fun getListData(): MutableList<MasterSayBean> {
        return list
    }

    /**
     * Null or empty input leaves the list and the models unchanged.
     */
    fun addData(list: List<MasterSayBean>? = null) {
        list?.let {
            if (it.isNotEmpty()) {
                this.list.addAll(it)
                requestModelBuild()
            }
        }
    }

    fun setData(list: MutableList<MasterSayBean>? = null) {
        if (list != null && list.isNotEmpty()) {
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        } else {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    /**
     * Bean,int,Boolean是，true点击了item，false 点击了头部
     */
    fun setOnItemClickListener(block: ((MasterSayBean, Int,Boolean) -> Unit)? = null) {
        this.block = block
    }

}
