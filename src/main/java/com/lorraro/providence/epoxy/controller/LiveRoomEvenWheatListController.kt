/*
 * Holds LianMaiListBean entries, each identified by UID for lookup, de-duplication and removal.
 * Every change calls requestModelBuild. buildViews emits one itemEvenWheat row per entry and hands
 * each the current myBlock. setData either takes over the caller's list or clears the list and
 * marks it empty through setEmptyData, and getData exposes the live list itself.
 */
package com.lorraro.providence.epoxy.controller

import android.text.TextUtils
import com.lorraro.providence.entity.LiveRoomInfoBean.LianMaiListBean
import com.lorraro.providence.epoxy.view.liveroom.itemEvenWheat

class LiveRoomEvenWheatListController() : BaseListEpoxyController() {

    private var list = mutableListOf<LianMaiListBean>()

    fun addData(
        list: List<LianMaiListBean>? = null
    ) {
        // Unlike the single-bean overload, this appends without checking for UIDs already present.
        if (!list.isNullOrEmpty()) {
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    fun getData(): MutableList<LianMaiListBean> {
        return list
    }

    fun setData(
        list: MutableList<LianMaiListBean>? = null
    ) {
        if (!list.isNullOrEmpty()) {
            setEmptyData(false)
            // The caller's list object becomes the backing list, so later adds and removals here
            // change that same object.
            this.list = list
            requestModelBuild()
        } else {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    fun isHave(uid: String): Boolean {
        if (TextUtils.isEmpty(uid)) {
            return false
        }
        list.forEach {
            if (uid == it.UID) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the position of the first entry whose UID matches, or -1 for an empty uid or no
     * match.
     */
    fun getCurrentIndex(uid: String): Int {
        if (TextUtils.isEmpty(uid)) {
            return -1
        }
        list.forEachIndexed { index, lianMaiListBean ->
            if (uid == lianMaiListBean.UID) {
                return index
            }
        }
        return -1
    }

    fun addData(bean: LianMaiListBean) {
        var isHave = false
        // A bean whose UID is already present is dropped, and no rebuild is requested.
        list.forEach {
            if (bean.UID == it.UID) {
                isHave = true
            }
        }

        if (!isHave) {
            list.add(bean)
            requestModelBuild()
        }
    }

    fun removeBean(bean: LianMaiListBean) {
        // Only the first entry with a matching UID is removed.
        list.forEachIndexed { index, lianMaiListBean ->
            if (lianMaiListBean.UID == bean.UID) {
                list.removeAt(index)
                requestModelBuild()
                // Stop iterating: the list has just been modified
                return
            }
        }
    }

    override fun buildViews() {
        list.forEachIndexed { index, lianMaiListBean ->
            itemEvenWheat {
                // Ids follow position, so removing an entry shifts the ids of every entry after
                // it.
                id(index)
                index(index)
                lianmaiBean(lianMaiListBean)
                // The callback is copied into the model at build time, so setBlock takes effect
                // only from the next build.
                myBlock(myBlock)
            }
        }

    }

    var myBlock: ((LianMaiListBean) -> Unit)? = null

    fun setBlock(myBlock: ((LianMaiListBean) -> Unit)? = null) {
        this.myBlock = myBlock
    }
}
