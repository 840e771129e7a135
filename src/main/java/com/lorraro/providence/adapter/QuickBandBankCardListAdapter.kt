/*
 * Binds bank rows for quick card binding, showing the entry name and a logo. The logo is looked up
 * by that name through MyConstants.getQuickBindCardChannel, and the first value of the returned
 * pair is used as the image resource.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.QuickBoundCardEntity

class QuickBandBankCardListAdapter : BaseQuickAdapter<QuickBoundCardEntity.AutoCardEntity, BaseViewHolder>(R.layout.item_bank_list) {

    override fun convert(holder: BaseViewHolder, item: QuickBoundCardEntity.AutoCardEntity) {
        holder.setText(R.id.name, item.name)
        holder.setImageResource(
                R.id.logo,
                MyConstants.getQuickBindCardChannel(item.name
                        ?: "").first
        )
    }
}
