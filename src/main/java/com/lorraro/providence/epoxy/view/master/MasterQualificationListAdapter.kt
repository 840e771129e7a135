/*
 * Adapter that shows image path strings in cells sized to fill the screen width in two columns,
 * turning each path into a full URL before loading it.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yalantis.ucrop.util.ScreenUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal

class MasterQualificationListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_master_grid_image) {


    override fun convert(holder: BaseViewHolder, item: String) {
        val findViewById = holder.getView<FrameLayout>(R.id.rootView)
        //分别计算宽和高
        val width = (ScreenUtils.getScreenWidth(context)- SizeUtils.dp2px(15f)*3)/2
        findViewById.layoutParams = ViewGroup.LayoutParams(width,width * 2 / 3)
        val image = holder.getView<ImageView>(R.id.image)
        image.loadNormal(item.fullImageUrl())

    }
}
