/*
 * Epoxy model for an order's totals row. bind writes goods_amount and freight_amount from
 * goodsEnterBean, each prefixed with ￥, into the two text views that Holder.bindView finds once.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_enter_order_info)
abstract class ItemViewStoreEnterOrderInfo : EpoxyModelWithHolder<ItemViewStoreEnterOrderInfo.Holder>() {

    @EpoxyAttribute
    var goodsEnterBean: GoodsEnterOrderBean? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null bean or a null amount falls back to 0, so the row shows ￥0 instead of the text
        // null.
        holder.total_price.text = "￥${goodsEnterBean?.goods_amount ?: 0}"
        holder.move_price.text = "￥${goodsEnterBean?.freight_amount ?: 0}"
    }

    class Holder : EpoxyHolder() {
        lateinit var total_price: MyTextView
        lateinit var move_price: MyTextView

        override fun bindView(itemView: View) {
            total_price = itemView.findViewById(R.id.total_price)
            move_price = itemView.findViewById(com.lorraro.providence.R.id.move_price)
        }
    }


}
