/*
 * Shows each coupon that comes with membership as its amount, type name, minimum spend and
 * content.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EquityCenterBean

/**
 * 会员赠送的优惠券
 */
class VipCouponAdapter :
    BaseQuickAdapter<EquityCenterBean.BonusDataBean, BaseViewHolder>(R.layout.item_vip_coupon) {
    override fun convert(holder: BaseViewHolder, item: EquityCenterBean.BonusDataBean) {
        holder.setText(R.id.tvTypeMoney, item.TypeMoney)
        holder.setText(R.id.tvTypeName, item.TypeName)
        // MinAmount is wrapped into the minimum-spend text, so 100 reads 满100可用.
        holder.setText(R.id.tvMinAmount, "满${item.MinAmount}可用")
        holder.setText(R.id.tvContent, item.Content)
    }
}
