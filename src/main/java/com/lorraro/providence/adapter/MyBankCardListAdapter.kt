/*
 * Binds saved quick-pay bank cards into the item_bank_card_list layout, using the bank name both
 * as text and as the key for a logo and background pair from MyConstants.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.QuickBoundCardEntity

class MyBankCardListAdapter : BaseQuickAdapter<QuickBoundCardEntity.FastCardEntity, BaseViewHolder>(R.layout.item_bank_card_list) {
    override fun convert(holder: BaseViewHolder, item: QuickBoundCardEntity.FastCardEntity) {
        holder.setText(com.gaorenhui.vip.R.id.name, item.bank_name)
        // A null bank name is passed to the lookup as an empty string.
        val (logoRes,bgRes)=MyConstants.getQuickBindCardChannel(item.bank_name?:"")
        holder.setImageResource(com.gaorenhui.vip.R.id.logo,logoRes)
        holder.setBackgroundColor(com.gaorenhui.vip.R.id.bgRoot,bgRes)
        holder.setText(com.gaorenhui.vip.R.id.cardNum,item.card_id)

    }
}
