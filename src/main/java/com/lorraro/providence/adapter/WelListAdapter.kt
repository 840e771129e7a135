/*
 * Lists welfare tasks with their completion state; taps on tvTo reach the host's child-click
 * listener.
 */
package com.lorraro.providence.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.WelfareBagBean

class WelListAdapter :
    BaseQuickAdapter<WelfareBagBean.RequirementBean, BaseViewHolder>(R.layout.item_welfare) {
    init {
        addChildClickViewIds(R.id.tvTo)
    }

    override fun convert(holder: BaseViewHolder, item: WelfareBagBean.RequirementBean) {
        holder.setText(R.id.tvName, item.title)
        // Only the string "0" counts as unmet: it shows the unmet text in colour c1, hides the
        // check icon and shows tvTo. Any other value, null included, counts as met.
        holder.setText(R.id.tvcont, if (item.isComplete == "0") "本次任务未达标" else "本次任务已达标")
        holder.getView<TextView>(R.id.tvcont).setTextColor(context.resources.getColor(if (item.isComplete == "0") R.color.c1 else R.color.c2))
        holder.setGone(R.id.ivSure, item.isComplete == "0")
        holder.setGone(R.id.tvTo, item.isComplete != "0")
    }
}
