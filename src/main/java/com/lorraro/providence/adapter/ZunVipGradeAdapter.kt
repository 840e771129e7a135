/*
 * Binds each entry to a row with its name and image. The image address is built with fullImageUrl
 * only when image is not null.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * Implementing DraggableModule lets the library's drag and swipe support be attached to this
 * adapter.
 */
class ZunVipGradeAdapter :
    BaseQuickAdapter<EquityCenterBean.OrdinaryBean, BaseViewHolder>(R.layout.item_vip_zun),
    DraggableModule {

    var isShow = true

    override fun convert(holder: BaseViewHolder, bean: EquityCenterBean.OrdinaryBean) {
        val tvName = holder.getView<MyTextView>(com.gaorenhui.vip.R.id.tvName)
        val ivImage = holder.getView<MyImageView>(com.gaorenhui.vip.R.id.ivImage)
        tvName.text = bean.name
        // The safe call hands null to loadAvatar when image is null, so no URL is built for it.
        ivImage.loadAvatar(bean.image?.fullImageUrl())
    }

}
