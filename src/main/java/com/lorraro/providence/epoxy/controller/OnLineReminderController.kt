/*
 * Builds a reminder list in which each reminder row is followed by an 8dp grey spacer, and keeps a
 * per-ID flag for each row's cancelled state. setData replaces the list and resets every flag to
 * false. notifyData sets one matching ID to true. Both then request a rebuild that reads the map.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.OnLineReminderBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.mine.OnLineReminderItemView_
import com.lorraro.providence.ext.dp

class OnLineReminderController : BaseListEpoxyController() {

    var clickBlock: ((OnLineReminderBean) -> Unit)? = null

    var list: MutableList<OnLineReminderBean> = arrayListOf()

    /**
     * Feeds each row's cancelled setter; an ID missing from the map yields null, and duplicate IDs
     * share one entry.
     */
    val statusMap = hashMapOf<Int, Boolean>()

    override fun useEmptyCustomView(): Boolean = true

    override fun buildViews() {

        list.onEachIndexed { index, onLineReminderBean ->

            OnLineReminderItemView_()
                .id("OnLineReminderView-$index")
                .data(onLineReminderBean)
                .cancelled(statusMap[onLineReminderBean.ID])
                .listener(clickBlock)
                .addTo(this)

            SpaceViewModel_()
                .id("space-view-$index")
                .viewHeight(8.dp)
                .color("#f6f6f6")
                .addTo(this)
        }
    }

    fun setData(list: MutableList<OnLineReminderBean>?) {

        // A null or empty input clears the stored rows and switches to the empty view, so no stale
        // rows remain.
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
            return
        }

        setEmptyData(false)
        this.list = list

        statusMap.clear()
        list.forEach {
            statusMap[it.ID] = false
        }
        requestModelBuild()
    }

    fun notifyData(onLineReminderBean: OnLineReminderBean?) {

        if (onLineReminderBean == null) return

        // Matching is by ID rather than by reference, so a separately fetched bean still finds its
        // row; an unknown ID causes no rebuild.
        val indexOfFirst = list.indexOfFirst { it.ID == onLineReminderBean.ID }

        if (indexOfFirst != -1) {

            val id = list[indexOfFirst].ID
            statusMap[id] = true
            requestModelBuild()
        }
    }
}
