/*
 * Builds reply rows from a shared reply list in one of two layouts, chosen by from. With 0 it
 * shows management rows followed by a 15dp spacer. With 1 it shows sortable rows that can expand
 * and be deleted. Expansion state lives in mMap, keyed by reply ID, and survives rebuilds: a row
 * event of type 3 flips the state and rebuilds. A delete removes the reply from both list and
 * mMap, then reports its old index to deleteItem.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.EpoxyController
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.message.ChatManageReplyItemView_
import com.lorraro.providence.epoxy.view.message.ChatSortReplyItemView_
import com.lorraro.providence.ext.dp

class ChatSortReplyController : EpoxyController() {

    var list: ArrayList<CheckChatBean.ReplyBean>? = null
    private var myBlock: ((Int, CheckChatBean.ReplyBean) -> Unit)? = null
    var deleteItem: ((Int, CheckChatBean.ReplyBean) -> Unit)? = null
    /**
     * Any value other than 0 or 1 produces no reply rows and no spacer.
     */
    private var from: Int = 1 // 0: 设置 默认1群聊
    /**
     * Replies without an ID all share one key here, so they expand and collapse together.
     */
    private var mMap: HashMap<String, Boolean> = HashMap()
    fun setFrom(from: Int = 1) {
        this.from = from
    }

    override fun buildModels() {
        list?.forEachIndexed { index, bean ->
            if (from == 0) {
                // 设置
                ChatManageReplyItemView_()
                    .id(index)
                    .bean(bean)
                    .block { type, replyBean ->
                        myBlock?.run { invoke(type, replyBean) }
                    }
                    .run { add(this) }
            } else if (from == 1) {
                ChatSortReplyItemView_()
                    .id(index)
                    .bean(bean)
                    .block { type, replyBean ->
                        myBlock?.run { invoke(type, replyBean) }

                        // 3: toggle the expanded state of this reply
                        if (type == 3) {
                            val key = replyBean.ID ?: ""
                            val value = mMap[key] ?: false
                            mMap[key] = !value
                            // The row event is forwarded to myBlock before the toggle, so the
                            // listener sees it even when it is type 3.
                            requestModelBuild()
                        }
                    }
                    .yExpansion(mMap[bean.ID ?: ""])
                    .deleteItem { replyBean ->
                        val index = list?.indexOfFirst { it.ID == replyBean.ID } ?: -1
                        // The position is looked up again by ID when the delete fires, because the
                        // build-time index goes stale once earlier replies are removed. A reply
                        // that is no longer in the list gives -1 and is ignored.
                        if (index != -1) {
                            list?.removeAt(index)
                            mMap.remove(replyBean.ID ?: "")

                            // No rebuild is requested on this path; the removal shows up on the
                            // next build.
                            deleteItem?.run { invoke(index, replyBean) }
                        }
                    }
                    .run { add(this) }
            }
        }

        if (from == 0) {
            // The id comes from the current time, so the spacer gets a new id on every build.
            SpaceViewModel_()
                .id(System.currentTimeMillis())
                .viewHeight(15.dp)
                .run { add(this) }
        }
    }

    fun setData(list: ArrayList<CheckChatBean.ReplyBean>) {
        this.list = list
        requestModelBuild()
    }


    fun myBlock(block: ((Int, CheckChatBean.ReplyBean) -> Unit)? = null) {
        this.myBlock = block
    }

}
