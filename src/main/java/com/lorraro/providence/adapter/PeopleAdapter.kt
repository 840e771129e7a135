/*
 * Shows receiver avatars for SelectReceiverBean items, loading each photo URL as an avatar. It
 * mixes in DraggableModule and reports at most five rows, whatever the data size.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView

class PeopleAdapter : BaseQuickAdapter<SelectReceiverBean, BaseViewHolder>(R.layout.item_people), DraggableModule {
    override fun convert(holder: BaseViewHolder, bean: SelectReceiverBean) {
        holder.getView<MyImageView>(R.id.head_img).loadAvatar(bean.photoURL.fullImageUrl())
    }

    override fun getItemCount(): Int {
        // With 8 receivers the list reports 5, so only the first five avatars are ever bound.
        return if (super.getItemCount() > 5) 5 else super.getItemCount()
    }
}
