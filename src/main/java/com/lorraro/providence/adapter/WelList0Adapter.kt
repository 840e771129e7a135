/*
 * Lists requirement titles. The divider vLine shows only on the row whose layout position equals
 * the last data index and is hidden on every other row.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.WelfareBagBean

class WelList0Adapter :
    BaseQuickAdapter<WelfareBagBean.RequirementBean, BaseViewHolder>(R.layout.item_welfares) {
    override fun convert(holder: BaseViewHolder, item: WelfareBagBean.RequirementBean) {
        holder.setText(R.id.tvName, item.title)
        holder.setGone(R.id.vLine, holder.layoutPosition != data.size - 1)
    }
}
