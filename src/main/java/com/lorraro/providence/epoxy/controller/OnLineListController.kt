/*
 * Shows a flat list of VideoDataBean rows, one OnLineCourseView per item keyed by its position,
 * through the buildViews hook of BaseListEpoxyController. setData replaces the held list or, on
 * null or empty input, clears it and flags the empty state. addData appends items, and both
 * request a rebuild. Row taps go to the handler from setOnItemClickListener.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.epoxy.view.eclass.OnLineCourseView_

import java.util.ArrayList

class OnLineListController : BaseListEpoxyController() {
    private var mBlock: ((EClassRoomDetailBean.VideoDataBean) -> Unit)? = null
    private var list: List<EClassRoomDetailBean.VideoDataBean> = arrayListOf()
    private var fromMineClass: Boolean? = false//网课 文章是否来自我的学习  默认false
    override fun buildViews() {
        list.withIndex().forEach {
            OnLineCourseView_().apply {
                id(it.index)
                bean(it.value)
                mineClassFrom(fromMineClass ?: false)
                block {
                    mBlock?.invoke(it)
                }
            }.addTo(this)
        }
    }

    fun addData(list: ArrayList<EClassRoomDetailBean.VideoDataBean>? = null) {
        // Null or empty input returns before any rebuild.
        if (list.isNullOrEmpty()) return
        this.list.run {
            // Appends only when the held list is mutable, which depends on what setData stored,
            // since it keeps the caller's list itself; a read-only list is left unchanged, though
            // a rebuild still runs.
            if (this is MutableList) {
                this.addAll(list)
            }
        }
        requestModelBuild()
    }

    fun setData(list: List<EClassRoomDetailBean.VideoDataBean>? = null) {
        if (list.isNullOrEmpty()) {
            this.list.run {
                if (this is MutableList) {
                    this.clear()
                }
            }
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        this.list = list
        requestModelBuild()
    }

    fun setOnItemClickListener(
        block: ((EClassRoomDetailBean.VideoDataBean) -> Unit)? = null
    ) {
        this.mBlock = block
    }

    fun setFromMineClass(fromMineClass: Boolean? = false) {
        this.fromMineClass = fromMineClass
    }
}
