/*
 * Binds each bonus requirement's title to text and its isCheck flag to the selected state of an
 * image, so the image's drawable can show a checked or unchecked look.
 */
package com.lorraro.providence.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterBonusBean

class MasterBonusAdapter :
        BaseQuickAdapter<MasterBonusBean.RequirementListBean, BaseViewHolder>(R.layout.item_master_bonus, null) {
    override fun convert(holder: BaseViewHolder, item: MasterBonusBean.RequirementListBean) {
        holder.setText(R.id.tvTitle, item!!.title)
        holder.getView<ImageView>(R.id.tvSelecters).isSelected = item.isCheck
    }
}
