/*
 * Lists the winners of a red-packet pool, one row each, with avatar, nickname and the amount won.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.PoolDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView

/**
 * 红包池中奖用户
 */
class WinningUserListAdapter :
    BaseQuickAdapter<PoolDetailBean.WinningUserBean, BaseViewHolder>(R.layout.item_winning_user) {
    override fun convert(holder: BaseViewHolder, item: PoolDetailBean.WinningUserBean) {
        // The stored PhotoURL is made into a full URL before loading, and a null value passes
        // through as null.
        holder.getView<MyImageView>(R.id.ivAvatar).loadAvatar(item.PhotoURL?.fullImageUrl())
        holder.setText(R.id.tvName, item.NickName)
        // Money gets the 元 suffix, so 5.2 shows as 5.2元.
        holder.setText(R.id.tvMoney, "${item.Money}元")
    }
}
