/*
 * Shows each saved quick reply's Content as one row; DraggableModule supplies the drag and swipe
 * handling, and this adapter only binds the text.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.CheckChatBean

/**
 * 常用语管理，可拖动排序、侧滑删除
 */
class ManageReplyAdapter :
    BaseQuickAdapter<CheckChatBean.ReplyBean, BaseViewHolder>(R.layout.layout_resource_reply_item), DraggableModule {
    override fun convert(holder: BaseViewHolder, item: CheckChatBean.ReplyBean) {
        holder.setText(R.id.id_source_textview, "${item.Content}")
    }
}
