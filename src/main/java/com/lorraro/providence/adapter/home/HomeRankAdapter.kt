/*
 * Binds SystemInfoBean banner entries into item_home_rank_layout through BaseQuickAdapter, which
 * inflates each row and calls convert. convert loads each entry's Path, expanded by fullImageUrl,
 * into ivPic.
 */
package com.lorraro.providence.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal

class HomeRankAdapter : BaseQuickAdapter<SystemInfoBean.BannerBean, BaseViewHolder>(R.layout.item_home_rank_layout) {
    override fun convert(holder: BaseViewHolder, item: SystemInfoBean.BannerBean) {
        holder.getView<ImageView>(R.id.ivPic).loadNormal(item.Path?.fullImageUrl())
    }
}
