/*
 * Renders product cards for selection. isCheck decides the card tint and the selection mark, and
 * the name, price and summary are shown through toString. A tap on a card reports its current
 * adapter position to the single callback set by onClick. Because the adapter never flips isCheck,
 * any change in selection has to come from outside, followed by a rebind.
 */
package com.lorraro.providence.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class CheckProductAdapter() :
    BaseQuickAdapter<MasterInfoBean.ProductBean, BaseViewHolder>(R.layout.item_check_product),
    DraggableModule {
    /**
     * Null until onClick registers a listener, so taps before that have no effect.
     */
    private var block: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: MasterInfoBean.ProductBean) {
        val tvName = holder.getView<MyTextView>(R.id.tvName)
        val tvPrice = holder.getView<MyTextView>(R.id.tvPrice)
        val tvContent = holder.getView<MyTextView>(R.id.tvContent)
        val bg = holder.getView<MyLinearLayout>(R.id.line)
        val ivSel = holder.getView<MyImageView>(R.id.ivSel)
        // backgroundTintList recolors the card's existing background drawable without replacing
        // its shape. Both branches set the tint and the icon, so recycled cards are reset.
        if (bean.isCheck) {
            bg.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#6D87FF"))
            ivSel.setBackgroundResource(R.mipmap.fl_fw_xz)
        } else {
            bg.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#E8E8E8"))
            ivSel.setBackgroundResource(R.mipmap.fl_tj_wx)
        }
        // Calling toString on a null field yields the text "null", not an empty label.
        tvName.text=bean.DPName.toString()
        tvPrice.text=bean.Price.toString()
        tvContent.text=bean.Resume.toString()
        bg.singleClickListener {
            // The position is read when the tap happens, so it reflects where the holder is at
            // that moment.
            block?.invoke(holder.position)
        }

    }

    /**
     * Each call replaces the previous listener.
     */
    fun onClick(block: ((pos: Int) -> Unit)) {
        this.block = block
    }

}
