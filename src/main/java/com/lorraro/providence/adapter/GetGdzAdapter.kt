/*
 * Lists merit records, each with a title and an amount that gets a "+" prefix when type is 1.
 * getItemCount caps the visible rows at moreSize, while the adapter still holds the full data.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MeritListBean
import com.lorraro.providence.view.MyTextView

/**
 * 记录
 */
class GetGdzAdapter : BaseQuickAdapter<MeritListBean.MeritList, BaseViewHolder>(R.layout.item_get_gdz, null), DraggableModule {

    /**
     * Changing this does not refresh the list by itself; the list must be notified before more or
     * fewer held items appear.
     */
    var moreSize = 3

    override fun convert(holder: BaseViewHolder, bean: MeritListBean.MeritList) {
        val title = holder.getView<MyTextView>(com.gaorenhui.vip.R.id.tvContent)
        val num = holder.getView<MyTextView>(R.id.tvNum)
        title.text = bean.title
        if (bean.type == 1) {
            num.text = "+" + bean.amount.toString()
        } else {
            num.text = bean.amount.toString()
        }
    }

    override fun getItemCount(): Int {
        // With 10 items and moreSize 3, three rows show; with 2 items, two rows show.
        return if (super.getItemCount() > moreSize)
            moreSize
        else super.getItemCount()
    }
}
