/*
 * Fills each row of a dialog list from an ExtraBean. The avatar is loaded from the full image URL
 * built from PhotoURL, and the row also shows the name and a line combining the fan count with the
 * Featured value.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ExtraBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 达人推广
 */
class DialogJl2Adapter : BaseQuickAdapter<ExtraBean, BaseViewHolder>(R.layout.dialog_jl2_item, null) {

    override fun convert(holder: BaseViewHolder, item: ExtraBean) {
        holder.getView<CircleImageView>(R.id.imgAvatar).loadAvatar(item.PhotoURL?.fullImageUrl())
        holder.setText(com.gaorenhui.vip.R.id.tvName, item.ByName)
        // For FansNum 120 and Featured "3h" the text reads "120粉丝 · 平均3h".
        holder.setText(com.gaorenhui.vip.R.id.tvContent, item.FansNum.toString() + "粉丝 · 平均" + item.Featured)
    }
}
