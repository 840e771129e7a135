/*
 * An Epoxy model that renders one goods row in the store's add-goods list. bind fills the row from
 * a StoreGoodsDetailBean.GoodsBean and uses two position flags to show or hide the divider and
 * header views. Holder looks up the row's views when Epoxy creates the item view. Quantity clicks
 * do not change anything locally; they are reported through block, so the caller must update the
 * bean's number and rebuild the model to switch between the buy button and the quantity controls.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = com.gaorenhui.vip.R.layout.item_view_store_add_goods)
abstract class ItemViewStoreAddGoods : EpoxyModelWithHolder<ItemViewStoreAddGoods.Holder>() {
    @EpoxyAttribute
    var startIndex = false

    @EpoxyAttribute
    var lastIndex = false

    /**
     * Receives 1 from toBuy and tvAdd and 0 from tvJian; if it is null, those clicks do nothing.
     */
    @EpoxyAttribute
    var block: ((Int) -> Unit)? = null

    @EpoxyAttribute
    var bean: StoreGoodsDetailBean.GoodsBean? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // Both branches are needed because rows are recycled: a view hidden for an earlier last
        // row must be shown again.
        if (lastIndex) {
            holder.line?.gone()
        } else {
            holder.line?.visible()
        }
        // The t text and item_back view appear only on the row flagged as first.
        if (startIndex) {
            holder.t.visible()
            holder.item_back.visible()
        } else {
            holder.t.gone()
            holder.item_back.gone()
        }
        // With a null bean, only the two flags above are applied.
        bean?.also {
            holder.goods_img.loadRound(it.thumb?.fullImageUrl(), dp4)
            holder.goods_name.text = it.name.toString()
            // Only the first attr entry is read, so a null or empty attr list throws here.
            holder.goods_desc.text = it.attr!![0].attr_value.toString()
            holder.tvNumber.text = it.number.toString()
            holder.buyNum.text = it.note.toString()
            // The shown price is the base price plus the first attr's price, for example price 10
            // and attr_price 2.5 give "￥12.5".
            holder.goods_price.text="￥${it.price!!.toDouble()+it.attr!![0].attr_price!!.toDouble()}"
            holder.toBuy.singleClickListener {
                block?.invoke(1)
            }
            holder.tvAdd.singleClickListener {
                block?.invoke(1)
            }
            holder.tvJian.singleClickListener {
                block?.invoke(0)
            }

            // A positive number swaps the buy button for the quantity controls; zero or a negative
            // number shows the buy button again.
            if (it.number > 0) {
                holder.toBuy.gone()
                holder.llNum.visible()
            } else {
                holder.toBuy.visible()
                holder.llNum.gone()
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var goods_img: MyImageView
        lateinit var goods_number: MyTextView
        lateinit var goods_name: MyTextView
        lateinit var goods_desc: MyTextView
        lateinit var goods_price: MyTextView
        lateinit var buyNum: MyTextView
        lateinit var toBuy: MyTextView
        lateinit var t: MyTextView
        lateinit var line: View
        lateinit var item_back: View
        lateinit var tvNumber: MyTextView
        lateinit var tvAdd: MyTextView
        lateinit var tvJian: MyTextView
        lateinit var llNum: LinearLayout

        /**
         * Ids come from two R classes; each lookup must find its view in the inflated layout, or
         * the lateinit field is left unusable.
         */
        override fun bindView(itemView: View) {
            goods_img = itemView.findViewById(R.id.goods_img)
            goods_number = itemView.findViewById(R.id.goods_number)
            goods_name = itemView.findViewById(com.gaorenhui.vip.R.id.goods_name)
            goods_desc = itemView.findViewById(R.id.goods_desc)
            goods_price = itemView.findViewById(R.id.goods_price)
            buyNum = itemView.findViewById(R.id.buyNum)
            toBuy = itemView.findViewById(R.id.toBuy)
            t = itemView.findViewById(R.id.t)
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            item_back = itemView.findViewById(R.id.item_back)
            tvNumber = itemView.findViewById(com.gaorenhui.vip.R.id.tvNumber)
            tvAdd = itemView.findViewById(com.gaorenhui.vip.R.id.tvAdd)
            tvJian = itemView.findViewById(R.id.tvJian)
            llNum = itemView.findViewById(R.id.llNum)
        }
    }
}
