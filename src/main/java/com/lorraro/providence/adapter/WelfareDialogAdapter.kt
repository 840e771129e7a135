/*
 * Shows requirement rows with a selector icon whose selected state comes from IsComplete, and
 * flips that state for the single row at position poin.
 */
package com.lorraro.providence.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.Requirement

/**
 * 福利包 弹窗子项
 */
class WelfareDialogAdapter :
    BaseQuickAdapter<Requirement, BaseViewHolder>(R.layout.item_master_bonus) {

    /**
     * Layout position of the row whose selector is flipped; -1 matches no row.
     */
    var poin = -1

    fun setPoin1(poin: Int) {
        this.poin = poin
    }

    override fun convert(holder: BaseViewHolder, item: Requirement) {
        holder.setText(com.gaorenhui.vip.R.id.tvTitle, item.Title)
        val tvSelecters = holder.getView<ImageView>(R.id.tvSelecters)
        tvSelecters.isSelected = item.IsComplete == 1 //根据服务端返显
        // Example: IsComplete 1 at position 2 with poin 2 shows unselected, while the same item
        // elsewhere shows selected.
        if (poin == holder.layoutPosition) {
            tvSelecters.isSelected = !tvSelecters.isSelected
        }
    }
}
