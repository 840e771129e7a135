/*
 * Shows one recommended goods item. bind loads the thumbnail as a rounded image, writes the name
 * and price, and makes the whole row call block with the current data when tapped. Every holder
 * field is nullable, so bind uses safe calls throughout. Holder keeps the root view so the click
 * covers the entire row.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsRecommendListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound

@EpoxyModelClass(layout = R.layout.item_recommend_goods)
abstract class RecommendGoodsItem : EpoxyModelWithHolder<RecommendGoodsItem.Holder>() {
    @EpoxyAttribute
    var block: ((data: GoodsRecommendListBean?) -> Unit)? = null

    @EpoxyAttribute
    var data: GoodsRecommendListBean? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // fullImageUrl runs only when a thumb is present, and otherwise loadRound receives null.
        holder.iv_goods?.loadRound(data?.thumb?.let { it.fullImageUrl() })
        holder.goodsName?.text = data?.name
        // A price of 9.9 reads "¥9.9".
        holder.goodsPrice?.text = "¥${data?.price}"

        // Setting the listener on each bind replaces the one from the row's previous item. block
        // receives null if data is null.
        holder.itemView?.setOnClickListener {
            block?.invoke(data)
        }
    }

    class Holder : EpoxyHolder() {
        var iv_goods: ImageView? = null
        var goodsName: TextView? = null
        var goodsPrice: TextView? = null
        /**
         * Kept so that bind can attach the row-wide click listener.
         */
        var itemView: View? = null
        override fun bindView(itemView: View) {
            this.iv_goods = itemView.findViewById(R.id.iv_goods)
            this.goodsName = itemView.findViewById(R.id.goodsName)
            this.goodsPrice = itemView.findViewById(R.id.goodsPrice)
            this.itemView = itemView
        }
    }
}
