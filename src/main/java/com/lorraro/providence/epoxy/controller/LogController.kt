/*
 * Renders log groups: each LogBean adds a title row, then one row per entry in its logBeanList.
 * All rows share type and flag, and itemType marks where a row sits in its group. addData appends
 * groups, appendDetailsToLastGroup grows the newest group, and setData replaces or empties the
 * list. setTypeAndFlag does not rebuild, so it only shows up in the next build.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.epoxy.view.mine.logItemView
import com.lorraro.providence.epoxy.view.mine.logItemViewTitle

class LogController : BaseListEpoxyController() {

    /**
     * Callers get the live list, which setData may swap for the caller's own list object.
     */
    var list = mutableListOf<LogBean>()
        private set
    private var type = 0
    private var flag = 0

    override fun buildViews() {
        for ((index, logBean) in list.withIndex()) {

            logItemViewTitle {
                id("log_title_${logBean.Year}_${logBean.Month}_$index")
                logBean(logBean)
            }

            for ((index2, bean) in logBean.logBeanList.withIndex()) {

                // The first non-null field wins. For example, with FID null and CID "c7", the
                // second row's id ends in "c7_1". With every field null, "index-index2" is used.
                val id = bean.FID
                    ?: bean.CID
                    ?: bean.id
                    ?: bean.CreateTime
                    ?: bean.createdAt
                    ?: bean.create_time
                    ?: "$index-$index2"

                logItemView {
                    id("log_item_${logBean.Year}_${logBean.Month}_${id}_$index2")
                    type(type)
                    flag(flag)
                    // 1: only or first item, 3: last item, 2: any item in between
                    itemType(
                        when {
                            // The size check runs first, so a group's only row is 1, not 3.
                            logBean.logBeanList.size == 1 -> 1
                            index2 == 0 -> 1
                            index2 == logBean.logBeanList.size - 1 -> 3
                            else -> 2
                        }
                    )
                    logBean(bean)
                }
            }

        }
    }

    /**
     * No rebuild is requested here, so call it before the data setters.
     */
    fun setTypeAndFlag(type: Int, flag: Int) {
        this.type = type
        this.flag = flag
    }

    fun addData(list: List<LogBean>? = null) {
        if (!list.isNullOrEmpty()) {
            this.list.addAll(list)
            setEmptyData(false)
            requestModelBuild()
        }
    }

    /**
     * Returns false with nothing changed when details is empty or no group exists yet.
     */
    fun appendDetailsToLastGroup(details: List<LogBean>): Boolean {
        if (details.isEmpty()) {
            return false
        }
        val lastGroup = list.lastOrNull() ?: return false
        // Adds to the last group object in place, so any other holder of that group sees the new
        // entries.
        lastGroup.logBeanList.addAll(details)
        setEmptyData(false)
        requestModelBuild()
        return true
    }

    fun setData(list: MutableList<LogBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            // The caller's list object is adopted, so later addData calls add to it.
            this.list = list
            requestModelBuild()
        }
    }
}
