/*
 * Lists today's stories, one row each, and opens the story detail screen for a tapped row with the
 * whole list and, when set, the filter muid. setData replaces the list and addData appends to it,
 * and each requests a rebuild. setFilterMuid requests none, because the muid is read when a row is
 * tapped.
 */
package com.lorraro.providence.epoxy.controller

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.epoxy.view.main.TodayStoryItemView_
import com.lorraro.providence.ext.startTodayStoryDetailActivity

internal class TodayStoryListController : BaseListEpoxyController() {
    private var todayStoryList: MutableList<TodayStoryBean>? = null
    private var filterMuid: String =
        "" //若不为空，进入todayStoryDetail页面时作为过滤条件传入

    override fun buildViews() {

        todayStoryList?.forEachIndexed { index, todayStoryBean ->
            val itemView = TodayStoryItemView_()
            itemView
                .id("todayStoryItemView" + index)
                .todayStoryBean(todayStoryBean)
                .click {
                    // The index comes from indexOf on the tapped bean, so equal beans resolve to
                    // the first one; 0 is used only when the list is null.
                    itemView.startTodayStoryDetailActivity(
                        ActivityUtils.getTopActivity(),
                        todayStoryList?.indexOf(it) ?: 0,
                        "",
                        tieList = todayStoryList,
                        muid = filterMuid.ifEmpty { null })
                }
                .addTo(this)
        }
    }

    fun setFilterMuid(muid: String?) {
        // A null muid is stored as "", and the click turns it back into null through ifEmpty.
        this.filterMuid = muid ?: ""
    }

    fun setData(list: MutableList<TodayStoryBean>? = null) {
        todayStoryList?.clear()
        todayStoryList = list?.toMutableList()

        requestModelBuild()
    }

    fun addData(list: MutableList<TodayStoryBean>? = null) {
        if (list.isNullOrEmpty()) return
        // If setData has not stored a list, todayStoryList is null and nothing is appended, but a
        // rebuild is still requested.
        todayStoryList?.addAll(list)

        requestModelBuild()
    }
}
