/*
 * Shows a draggable list of H5Bean rows. Each row shows the bean's name in the bean's own color
 * and its image, and a tap anywhere on the row hands that bean to the callback set through
 * onClick.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class H5Adapter : BaseQuickAdapter<OpenLuckBean.H5Bean, BaseViewHolder>(R.layout.item_to_h5),
    DraggableModule {

    /**
     * Stays null until onClick is called, so taps before then do nothing.
     */
    var block: ((OpenLuckBean.H5Bean) -> Unit)? = null


    override fun convert(holder: BaseViewHolder, bean: OpenLuckBean.H5Bean) {
        val itemText = holder.getView<MyTextView>(R.id.tvName)
        val imgHead = holder.getView<MyImageView>(R.id.imgGo)
        itemText.text=bean.name
        // Color.parseColor reads strings such as "#RRGGBB" or "#AARRGGBB".
        itemText.setTextColor(Color.parseColor(bean.color))
        // The image path is expanded with fullImageUrl. When images is null, null is passed to
        // loadAvatar.
        imgHead.loadAvatar(bean.images?.fullImageUrl())
        holder.itemView.singleClickListener {
            block?.invoke(bean)
        }

    }

    fun onClick(block: (OpenLuckBean.H5Bean) -> Unit) {
        this.block = block
    }

}
