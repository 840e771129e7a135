/*
 * Renders each item, a list of strings, as one row of price cells in a FlexboxLayout. Each value
 * up to the first null gets its own inflated cell of fixed width, labelled with the value plus
 * "太极珠". The inflater is created on first use from the adapter's context, which is only available
 * once binding starts.
 */
package com.lorraro.providence.adapter

import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.view.MyTextView

class LiveRoomGiftAdapter : BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.item_live_room_gift, null) {
    lateinit var inflater: LayoutInflater// 需要在使用时才可以获取，所以延迟
    /**
     * Fits five cells per row with six 14.dp gaps: (screen width − 84dp) / 5.
     */
    var itemWidth = (getScreenWidth() - 14.dp * 6) / 5
    private var bean: String? = null
    private var block: ((FindMasterBean.ProductBean.DataBean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, l: List<String>) {
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val flexboxLayout = holder.getView<FlexboxLayout>(R.id.flex_box_layout)
        // Recycled rows still hold the previous item's cells; without clearing, new cells would be
        // appended after them.
        if (flexboxLayout.childCount > 0) {
            flexboxLayout.removeAllViews()
        }
        for (i in l.indices) {
            // 遇到空值即停止
            val value: String = l[i] ?: break
            // Inflated without a parent, so addView gives the cell default layout params; its
            // width is then fixed by requestWidth after it is added.
            val view = inflater.inflate(R.layout.item_live_room_gift_item_item, null)
            flexboxLayout.addView(view)
            view.requestWidth(itemWidth)
            val tvSpend = view.findViewById<MyTextView>(R.id.tv_spend)
            tvSpend.text = value + "太极珠"
        }
    }

    fun onClick(block: (FindMasterBean.ProductBean.DataBean) -> Unit) {
        this.block = block
    }

}
