/*
 * Binds each country or region to a row with its name and its dialing code; LoadMoreModule allows
 * the list to be paged in.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.AreaListBean

/**
 * 手机号国家/地区区号
 */
class SelectAreaCodeAdapter :
    BaseQuickAdapter<AreaListBean, BaseViewHolder>(R.layout.item_select_area_code), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: AreaListBean) {
        holder.setText(R.id.tvAreaName, "${item.name}")
        // The code is prefixed with a plus sign, so 86 shows as +86.
        holder.setText(R.id.tvAreaCode, "+${item.code}")
    }
}
