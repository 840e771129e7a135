/*
 * Renders system notifications from the local database entity as either a single empty-state view
 * or one item per notification followed by a 15dp bottom spacer. setData chooses which of these
 * buildModels takes by setting hasData. Item clicks are forwarded to the callback set with
 * setBlock.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.message.SysNotificationItemView_
import com.lorraro.providence.ext.dp

class SysNotificationController : AsyncEpoxyController() {
    private var block: ((SysNotificationEntity) -> Unit)? = null
    var list: List<SysNotificationEntity>? = null
    /**
     * Selects between the empty view and the list in buildModels; it starts false, so a build
     * before any data arrives shows the empty view.
     */
    private var hasData = false

    override fun buildModels() {
        if (!hasData) {
            EmptyDataView_()
                    .id(System.currentTimeMillis())
                    .addTo(this)
        } else {
            list?.forEachIndexed { index, notificationEntity ->
                notificationEntity?.let {
                    // Item ids are the index as a string, so the third notification gets "2".
                    SysNotificationItemView_()
                            .id(index.toString())
                            .sysBean(notificationEntity)
                            .myBlock { bean ->
                                block?.invoke(bean)
                            }
                            .addTo(this)
                }
            }
            SpaceViewModel_()
                    .id("spaceViewIIDDD")
                    .viewHeight(15.dp)
                    .addTo(this)
        }

    }

    /**
     * A null or empty list only clears hasData and leaves list as it was; a non-empty list is
     * stored and a rebuild is requested.
     */
    fun setData(list: List<SysNotificationEntity>? = null) {
        if (list.isNullOrEmpty()) {
            hasData = false
        } else {
            hasData = true
            this.list = list
            requestModelBuild()
        }
    }

    /**
     * Item rows reach the callback through this field when they fire, so replacing it needs no
     * rebuild.
     */
    fun setBlock(block: ((SysNotificationEntity) -> Unit)? = null) {
        this.block = block
    }
}
