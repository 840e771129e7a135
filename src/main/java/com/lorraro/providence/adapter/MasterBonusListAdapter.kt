package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterBonusBean

/**
 * 已选的福利要求，每项可删除（子view R.id.ivDeletes）
 */
class MasterBonusListAdapter :
        BaseQuickAdapter<MasterBonusBean.RequirementListBean, BaseViewHolder>(R.layout.item_master_bonus_list) {

    init {
        // Registering ivDeletes routes taps on a row's delete icon to the host's child-click
        // listener, which removes that requirement from the list.
        addChildClickViewIds(R.id.ivDeletes)
    }

    override fun convert(holder: BaseViewHolder, item: MasterBonusBean.RequirementListBean) {
        holder.setText(R.id.tvTitle, item?.title)
    }
}
