/*
 * Shows system notification entries as Epoxy rows, or a single empty-state row when no data is
 * stored. setData sets hasData and requests a rebuild, and buildModels reads hasData and list.
 * Each row's tap goes through myBlock to the callback stored by setBlock. A fixed 15 dp spacer
 * follows the rows.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.epoxy.view.emptyDataView
import com.lorraro.providence.epoxy.view.message.insideAdminGroupItemView
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.ext.getDp

class InsideAdminGroupController : AsyncEpoxyController() {

    var list: List<SysNotificationEntity>? = null
    private var hasData = false

    override fun buildModels() {
        if (hasData) {
            list?.forEachIndexed { index, sysNotificationEntity ->
                insideAdminGroupItemView {
                    // Ids come from position, not from the entity, so a row's id follows its place
                    // in the list.
                    id(index.toString())
                    sysBean(sysNotificationEntity)
                    // The lambda reads block when it runs, not when the model is built, so a
                    // callback set after a build is still used.
                    myBlock { bean ->
                        block?.invoke(bean)
                    }
                }
            }
            spaceView {
                id("spaceViewIIDDD")
                viewHeight(15.getDp())
            }
        } else {
            emptyDataView {
                id(System.currentTimeMillis())
            }
        }
    }


    fun setData(list: List<SysNotificationEntity>? = null) {
        // Only a non-empty list is stored. Null or empty clears hasData. Both trigger a
        // rebuild.
        if (!list.isNullOrEmpty()) {
            hasData = true
            this.list = list
            requestModelBuild()
        } else {
            // The previous list reference is kept but not shown, because buildModels checks
            // hasData first.
            hasData = false
            requestModelBuild()
        }
    }

    private var block: ((SysNotificationEntity) -> Unit)? = null

    fun setBlock(block: ((SysNotificationEntity) -> Unit)? = null) {
        this.block = block
    }
}
