/*
 * Binds each blocked user to a list row, showing the avatar and the nickname; LoadMoreModule lets
 * the host page the list in.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.BlockManagementBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView

/**
 * 黑名单列表
 */
class BlockManagementListAdapter :
    BaseQuickAdapter<BlockManagementBean, BaseViewHolder>(R.layout.layout_blocked_manage_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BlockManagementBean) {
        // photoURL goes through fullImageUrl only when present, so a missing photo reaches
        // loadAvatar as null.
        holder.getView<MyImageView>(R.id.imageview_block).loadAvatar(item.photoURL?.fullImageUrl())
        holder.setText(R.id.textview_block, "${item.nickName}")
    }
}
