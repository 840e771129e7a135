/*
 * Renders one goods line of an order detail list as an Epoxy model. bind fills the image, name,
 * attributes, count and price from the item bean, and toggles a hope-info marker and a divider
 * line. Holder extends ItemViewStoreEnterOrderGoods.Holder, so its bindView calls super first to
 * obtain the inherited goods views before adding hope_info.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible

@EpoxyModelClass(layout = R.layout.item_view_store_order_detail_goods)
abstract class ItemViewStoreOrderDetailGoods :
    EpoxyModelWithHolder<ItemViewStoreOrderDetailGoods.Holder>() {

    @EpoxyAttribute
    var bean: GoodsOrderDetailBean.GoodsOrderDetailGoodsItemBean? = null
    /**
     * This field is not an EpoxyAttribute, so changing only this field does not mark the model as
     * changed. When it is true, the divider under the row is hidden.
     */
    var lastIndex: Boolean = false

    @EpoxyAttribute
    var blockHopeInfo: ((GoodsOrderDetailBean.GoodsOrderDetailGoodsItemBean?) -> Unit)? = null

    @EpoxyAttribute
    var block: ((String?) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Only is_special equal to exactly "1" shows the marker. Otherwise the marker is made
        // invisible, so it still keeps its space.
        if (bean?.is_special == "1") {
            holder.hope_info.visible()
        } else {
            holder.hope_info.inVisible()
        }

        holder.hope_info?.singleClickListener {
            blockHopeInfo?.invoke(bean)
        }

        if (lastIndex) {
            holder.line?.gone()
        } else {
            holder.line?.visible()
        }

        // All fields are read inside bean's scope, so a null bean sets no text and leaves whatever
        // the views already show.
        bean?.apply {
            holder.goods_img.loadRound(thumb?.fullImageUrl(), dp4)

            holder.goods_name.text = name.toString()
            holder.goods_desc.text = attrStr.toString()
            // For example, count 2 and price 9.90 display as x2 and ￥9.90.
            holder.goods_number.text = "x$count"
            holder.goods_price.text = "￥$price"
        }

    }

    class Holder : ItemViewStoreEnterOrderGoods.Holder() {
        lateinit var hope_info: View
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            hope_info = itemView.findViewById(R.id.hope_info)
        }
    }
}
