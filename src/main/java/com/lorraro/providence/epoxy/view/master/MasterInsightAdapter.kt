/*
 * Quick adapter that fills each insight cell from a TodayStoryBean: it loads the cover from the
 * Image path passed through fullImageUrl, sets the title text and hides the play icon.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.view.MyTextView

/**
 * 大师洞察适配器
 */
internal class MasterInsightAdapter :
    BaseQuickAdapter<TodayStoryBean, BaseViewHolder>(R.layout.item_master_insight) {

    override fun convert(holder: BaseViewHolder, item: TodayStoryBean) {
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        ivCover.loadNormal(item.Image?.fullImageUrl())
        val tvTitle = holder.getView<MyTextView>(R.id.tvTitle)
        // A null Title becomes an empty string, so the cell never shows a literal null.
        tvTitle.text = item.Title.orEmpty()
        // The play icon is hidden for every item, whatever the bean holds.
        holder.getView<View>(R.id.ivPlay).gone()
    }
}
