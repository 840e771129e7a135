/*
 * Renders each FindMasterBean as product buttons built in code inside a FlexboxLayout, sized so
 * three fit across a row. The product whose DPID matches the one stored by setBean is drawn
 * selected with white text, and the others get grey text. setBean stores the choice and rebinds
 * all rows so the highlight moves. Clicking a button sends its product to the callback set by
 * onClick.
 */
package com.lorraro.providence.adapter

import android.view.Gravity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.view.MyTextView

class FindMasterAdapter : BaseQuickAdapter<FindMasterBean, BaseViewHolder>(R.layout.item_findmaster, null) {
    private var bean: FindMasterBean.ProductBean.DataBean? = null

    private var block: ((FindMasterBean.ProductBean.DataBean) -> Unit)? = null

   var itemHeight = 36.getDp()
    /**
     * The 90dp taken off the screen width covers the 25dp side paddings and the gaps, and the rest
     * is split in three. A 1080px screen at 3x density gives (1080 - 270) / 3 = 270px per button.
     */
    var itemWidth = (screenWidth - 90.getDp()) / 3

    override fun convert(holder: BaseViewHolder, item: FindMasterBean) {
        val flexBox = holder.getView<FlexboxLayout>(com.gaorenhui.vip.R.id.flex_box_layout)
        if (flexBox.childCount > 0) {
            // Buttons are created fresh on every bind, so buttons left in a recycled row must be
            // removed first.
            flexBox.removeAllViews()
        }
        flexBox.setPadding(25.getDp(), 0, 25.getDp(), 0)
        item.ProductList?.forEach { bean ->
            bean ?: return
            val tv = MyTextView(context)
            flexBox.addView(tv)
            // addView has already attached default FlexboxLayout params. They are cast here,
            // resized and set back below.
            val params = tv.layoutParams as FlexboxLayout.LayoutParams
            params.width = itemWidth
            params.height = itemHeight
            tv.gravity = Gravity.CENTER
            tv.textSize = 14f
            tv.text = bean.DPName
            tv.setBackgroundResource(R.drawable.find_password_item_bg)
            // The match uses DPID rather than object identity, so a matching product from newly
            // loaded data still shows as selected.
            if (this.bean?.DPID == bean.DPID) {
                tv.isSelected = true
                tv.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                tv.isSelected = false
                tv.setTextColor(ContextCompat.getColor(context, R.color.aeaeae))
            }
            tv.layoutParams = params
            tv.setOnClickListener {
                block?.invoke(bean)
            }
        }
    }

    fun setBean(bean: FindMasterBean.ProductBean.DataBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun onClick(block: (FindMasterBean.ProductBean.DataBean) -> Unit) {
        this.block = block
    }
}
