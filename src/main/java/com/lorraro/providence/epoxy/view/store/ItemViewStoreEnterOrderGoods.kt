/*
 * Epoxy model that draws one goods row of an order-entry list. bind() copies the optional bean
 * into the child views that Holder caches, hides the divider when lastIndex is set, and passes the
 * row's gid to block when the row is clicked. Holder.bindView must run before bind, because the
 * lateinit fields are only assigned there.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_enter_order_goods)
abstract class ItemViewStoreEnterOrderGoods : EpoxyModelWithHolder<ItemViewStoreEnterOrderGoods.Holder>() {

    @EpoxyAttribute
    var bean: GoodsEnterOrderBean.GoodsEnterOrderGoodsBean? = null

    @EpoxyAttribute
    var block: ((gid: String) -> Unit)? = null

    @EpoxyAttribute
    var lastIndex = false //是否是倒数第一个

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Visibility is set in both branches because a recycled holder may still carry the divider
        // state of an earlier row.
        if (lastIndex) {
            holder.line.gone()
        } else {
            holder.line.visible()
        }

        // When bean is null nothing below runs, so the image, the texts and the click listener
        // keep whatever an earlier bind left.
        bean?.let { b ->
            holder.goods_img.loadRound(b.goods_thumb?.fullImageUrl(), dp4)
            holder.goods_name.text = "${b.goods_name}"
            holder.goods_desc.text = b.attrStr.toString()
            // A number of 2 shows as x2, and a price of 9.9 shows as ￥9.9; a null value would
            // print as the text null.
            holder.goods_number.text = "x${b.number}"
            holder.goods_price.text = "￥${b.goods_price}"

            holder.itemView.singleClickListener {
                // The lambda captures b from this bind, and gid must be non-null when the row is
                // clicked because it is asserted with !!.
                block?.invoke(b.gid!!)
            }
        }
    }

    open class Holder : EpoxyHolder() {
        lateinit var goods_img: MyImageView
        lateinit var goods_number: MyTextView
        lateinit var goods_name: MyTextView
        lateinit var goods_desc: MyTextView
        lateinit var goods_price: MyTextView
        lateinit var line: View
        lateinit var itemView: View

        /**
         * Runs once per created view, so bind reuses these lookups; itemView is kept so bind can
         * attach the click listener.
         */
        override fun bindView(itemView: View) {
            goods_img = itemView.findViewById(R.id.goods_img)
            goods_number = itemView.findViewById(R.id.goods_number)
            goods_name = itemView.findViewById(com.gaorenhui.vip.R.id.goods_name)
            goods_desc = itemView.findViewById(R.id.goods_desc)
            goods_price = itemView.findViewById(R.id.goods_price)
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            this.itemView = itemView
        }
    }
}
