/*
 * Builds an Epoxy list of AdminRemarkRealm rows on a background thread, or a single empty-state
 * row when no data has been set. setData stores the list and seeds checkBoxStatusMap with an
 * unchecked entry per uid. buildModels reads that map to restore each row's checkbox, and writes
 * back into it through the row's listener. Setting isBatchDeletionMode rebuilds the map with every
 * row unchecked, and deleteItem removes a row from the list and the map before rebuilding.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.message.AdminRemarkItemView_
import com.lorraro.providence.ext.dp
import com.lorraro.providence.util.AdminRemarkRealm

/**
 * AdminRemark 界面
 *
 */
class AdminRemarkController : AsyncEpoxyController() {
    private var conversationList: MutableList<AdminRemarkRealm>? = mutableListOf()
    /**
     * Row callback forwarded from each item's myBlock; until setBlock supplies one, row actions do
     * nothing.
     */
    private var block: (((Int, AdminRemarkRealm) -> Unit?)?) = null
    private var hasData = false
    var isBatchDeletionMode: Boolean = false
        set(value) {
            field = value
            checkBoxStatusMap.clear()
            conversationList?.forEach {
                checkBoxStatusMap[it.uid.toString()] = Pair(it, false)
            }
        }
    val checkBoxStatusMap: MutableMap<String, Pair<AdminRemarkRealm, Boolean>> = HashMap()
    fun deleteItem(item: AdminRemarkRealm?) {
        if (conversationList == null) return
        if (item == null) return
        conversationList?.remove(item)
        checkBoxStatusMap.remove(item.uid)
        requestModelBuild()
    }

    override fun buildModels() {
        if (hasData) {
            conversationList?.forEach {
                AdminRemarkItemView_()
                        .id(it.uid.toString())
                        .bean(it)
                        .myBlock { uid, bean ->
                            block?.invoke(uid, bean)
                        }
                        .batchDeletionMode(isBatchDeletionMode)
                        .apply {
                            // A row with no entry in the map is shown unchecked.
                            val b = checkBoxStatusMap[it.uid]
                            if (b == null) {
                                checked(false)
                            } else {
                                checked(b.second)
                            }
                        }
                        .checkedBoxListener { isCheck, bean ->
                            checkBoxStatusMap[bean.uid.toString()] = Pair(first = bean, second = isCheck)
                        }
                        .addTo(this)
            }
            SpaceViewModel_().id("adminRemark").viewHeight(15.dp).addTo(this)
        } else {
            // The timestamp gives the empty view a fresh id on each build.
            EmptyDataView_()
                    .id(System.currentTimeMillis())
                    .addTo(this)
        }
    }

    fun setData(conversationList: MutableList<AdminRemarkRealm>?) {
        // A null or empty list only clears hasData and keeps the previous list, so getData still
        // returns the old rows.
        if (conversationList.isNullOrEmpty()) {
            hasData = false
            requestModelBuild()
            return
        }
        hasData = true
        this.conversationList = conversationList
        conversationList?.forEach {
            // Existing entries are kept so selections survive a refresh; only new uids start
            // unchecked.
            if (!checkBoxStatusMap.containsKey(it.uid)) {
                checkBoxStatusMap[it.uid.toString()] = Pair(it, false)
            }
        }
        requestModelBuild()
    }

    fun getData(): MutableList<AdminRemarkRealm>? {
        return conversationList
    }

    fun setBlock(myBlock: (((Int, AdminRemarkRealm) -> Unit?)?) = null) {
        this.block = myBlock
    }

}
