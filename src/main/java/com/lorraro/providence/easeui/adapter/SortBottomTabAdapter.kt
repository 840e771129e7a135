/*
 * Renders fast-reply table entries as tabs, each showing its trimmed Name, and highlights the tab
 * whose list position equals mSelectedPosition. convert compares that index with each item's
 * position to set the text selection and show or hide the indicator. setSelectedPosition stores a
 * new index and redraws every row.
 */
package com.lorraro.providence.easeui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterFastReplyEntity

class SortBottomTabAdapter: BaseQuickAdapter<MasterFastReplyEntity.TableBean, BaseViewHolder>(
    R.layout.item_sort_bottom_tab,null
) {
    /**
     * Starts at 0, so the first tab is highlighted before any call to setSelectedPosition.
     */
    private var mSelectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: MasterFastReplyEntity.TableBean) {
        val tvTab=holder.getView<TextView>(R.id.tvTab)
        tvTab.text=item.Name?.trim()
        tvTab.isSelected=mSelectedPosition==getItemPosition(item)

        val ivIndicator=holder.getView<ImageView>(R.id.ivIndicator)
        if (mSelectedPosition==getItemPosition(item)){
            ivIndicator.visibility=View.VISIBLE
        }else{
            ivIndicator.visibility=View.GONE
        }

    }

    fun setSelectedPosition(position: Int) {
        this.mSelectedPosition = position
        notifyDataSetChanged()

    }
}
