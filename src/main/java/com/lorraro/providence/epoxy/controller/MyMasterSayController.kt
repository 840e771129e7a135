/*
 * Renders the user's own MasterSayBean entries as a plain list, forwarding each tap with the entry
 * and its position. Every entry except the last has a divider under it, and a white 16dp spacer
 * ends the list. Unlike the list controller above, it shows every entry whatever its DataType.
 */
package com.lorraro.providence.epoxy.controller

import android.graphics.Color
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.master.MasterSayViewModel_
import com.lorraro.providence.ext.getDp

class MyMasterSayController:BaseListEpoxyController() {
    private var block: ((masterSayBean: MasterSayBean,position:Int) -> Unit)? = null
    private var list:MutableList<MasterSayBean> = mutableListOf()
    override fun buildViews() {
        list.let {
            // The spacer is added only after at least one entry, so an empty list builds no models
            // at all.
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, masterSayBean ->
                    add(MasterSayViewModel_().apply {
                        id("masterSayView$index")
                        // With three entries, indexes 0 and 1 get a line and index 2 does not.
                        showLine(index != (it.size-1))
                        bean(masterSayBean)
                        showTag(false)
                        onClick { bean ->
                            this@MyMasterSayController.block?.invoke(bean,index)
                        }
                        needReset(true)
                    })
                }
                add(SpaceViewModel_().apply {
                    id("space-view-16")
                    color(Color.WHITE)
                    viewHeight(16.getDp())
                })
            }
        }
    }

    /**
     * Null or empty input is ignored without a rebuild.
     */
    fun addData(list: MutableList<MasterSayBean>? = null){
        list?.let {
            if (it.isNotEmpty()){
                this.list.addAll(it)
                requestModelBuild()
            }
        }
    }

    /**
     * Non-empty input is kept as the list itself. Null or empty input clears the current list and
     * switches to the empty state, and both paths are followed by a rebuild.
     */
    fun setData(list: MutableList<MasterSayBean>? = null){
        if (list != null && list.isNotEmpty()){
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        }else{
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    fun setOnItemClickListener(block:((masterSayBean: MasterSayBean,position:Int) -> Unit)? = null){
        this.block = block
    }

}
