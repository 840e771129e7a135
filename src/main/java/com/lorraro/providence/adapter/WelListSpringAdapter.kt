/*
 * Binds each welfare-bag requirement to a row with its title and whether it is met, where
 * isComplete "0" means unmet. Unmet rows show the tvTo button and hide the ivSure tick, and met
 * rows do the reverse.
 */
package com.lorraro.providence.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.WelfareBagBean

class WelListSpringAdapter: BaseQuickAdapter<WelfareBagBean.RequirementBean, BaseViewHolder>(R.layout.item_welfare_spring) {
    init {
        // Registering tvTo as a child-click view lets the host screen get taps on it through the
        // adapter's child-click listener.
        addChildClickViewIds(R.id.tvTo)
    }
    override fun convert(holder: BaseViewHolder, item: WelfareBagBean.RequirementBean) {
        holder.setText(com.gaorenhui.vip.R.id.tvName,item.title)
        // Only the exact string "0" counts as unmet, so any other value, null included, shows the
        // met text, colour and tick.
        holder.setText(R.id.tvcont, if (item.isComplete == "0") "本次任务未达标" else "本次任务已达标")
        holder.getView<TextView>(R.id.tvcont).setTextColor(context.resources.getColor(if (item.isComplete == "0") R.color.c1  else R.color.c2))
        holder.setGone(R.id.ivSure, item.isComplete == "0")
        holder.setGone(R.id.tvTo,item.isComplete != "0")
        
    }
}
