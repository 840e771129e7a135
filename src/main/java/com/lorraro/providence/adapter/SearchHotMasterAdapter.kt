/*
 * Binds the hot master search list, showing a rounded head image, the tag name and a 1-based rank
 * number. The rank text takes one of three fixed colours for the first three positions, and every
 * later row shares a fourth colour.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ui.activity.SearchActivity

class SearchHotMasterAdapter : BaseQuickAdapter<SearchActivity.Bean, BaseViewHolder>(R.layout.item_search_hot_master) {
    override fun convert(holder: BaseViewHolder, item: SearchActivity.Bean) {
        val headImg = holder.getView<ImageView>(R.id.headImg)
        // A null photourl passes null to loadRound rather than skipping the load.
        headImg.loadRound(item.photourl?.fullImageUrl(), getDp(5))
        holder.setText(R.id.name, item.tagname)
        // Position 0 shows "1" and position 4 shows "5".
        holder.setText(R.id.rank, "${getItemPosition(item) + 1}")

        when (getItemPosition(item)) {
            0 -> holder.setTextColor(R.id.rank, Color.parseColor("#F0D054"))
            1 -> holder.setTextColor(R.id.rank, Color.parseColor("#8696C9"))
            2 -> holder.setTextColor(R.id.rank, Color.parseColor("#EFA576"))
            else -> holder.setTextColor(R.id.rank, Color.parseColor("#D9AFAF"))
        }
    }
}
