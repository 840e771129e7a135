/*
 * Fills a three-column picker grid from LocalMedia items. An item whose path is the marker "拍照"
 * becomes the camera entry with a fixed icon and no selection mark. Every other item shows a
 * checked or unchecked mark and loads its image from the path through Glide with full disk caching
 * and a centre crop. Every cell is then sized to a square of `width`.
 */
package com.lorraro.providence.adapter

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp3
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.requestWh
import java.io.File

class ImageItemAdapter : BaseQuickAdapter<LocalMedia?, BaseViewHolder>(R.layout.img_item, null) {

    /**
     * Computed once when the adapter is created: the screen width minus dp3, split into three
     * equal columns, used for both sides of each cell.
     */
    var width = (getScreenWidth() - dp3) / 3

    override fun convert(holder: BaseViewHolder, item: LocalMedia?) {
        // 拍照入口
        if (item?.path == "拍照") {
            holder.getView<ImageView>(R.id.image).loadNormal(
                    R.mipmap.hd_ft_xj
            )
            // The camera entry has no selectable state, so its mark is hidden.
            holder.setVisible(R.id.select, false)
        } else {
            // Set back to visible because a holder recycled from the camera cell would still have
            // the mark hidden.
            holder.setVisible(R.id.select, true)
            // A null item or an unchecked one gets the unchecked icon.
            if (item?.isChecked == true) {
                holder.setImageResource(
                        R.id.select,
                        R.mipmap.hd_zp_xz
                )
            } else {
                holder.setImageResource(
                        R.id.select,
                        R.mipmap.hd_zp_wx
                )
            }
            GlideApp.with(context)
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(item?.path)
                    .centerCrop()
                    .into(holder.getView<ImageView>(R.id.image))

            val file = File(item?.path)

        }
        // 根据动态改变容器大小
        if (holder.itemView.width != width) {
            // A fresh view measures 0 wide before layout, so the first bind always sizes it; later
            // binds skip the request when the width already matches.
            holder.itemView.requestWh(width, width)
        }
    }
}
