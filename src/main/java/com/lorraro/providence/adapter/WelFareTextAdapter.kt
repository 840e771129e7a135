/*
 * Shows one line per purchased entry: the giver's name followed by a fixed view-prompt suffix.
 * Type 1 gets the red-packet wording and any other type gets the coupon wording.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.WelfareBagBean

class WelFareTextAdapter :
    BaseQuickAdapter<WelfareBagBean.MasterPurchasedListBean, BaseViewHolder>(R.layout.item_welfaretext) {
    override fun convert(holder: BaseViewHolder, item: WelfareBagBean.MasterPurchasedListBean) {
        holder.setText(R.id.tvName, "${item.byName}${if (item.type==1)"红包点击查看>" else "优惠劵点击查看>"}")
    }
}
