/*
 * Shows the goods-detail section with the chosen specification text and two tappable areas, and
 * reports which area was tapped through block. The holder only looks up the three views. bind
 * fills the text and attaches both listeners each time it runs.
 */
package com.lorraro.providence.epoxy.view.store

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_goods_detail_top1_layout)
abstract class ItemViewGoodsDetailTop1Layout : EpoxyModelWithHolder<ItemViewGoodsDetailTop1Layout.Holder>() {
    /**
     * Called with 0 for the specification area and 1 for the evaluate_all area.
     */
    @EpoxyAttribute
    var block: ((tag: Int) -> Unit)? = null

    @EpoxyAttribute
    var speStr: String? = null

    @EpoxyAttribute
    var storeGoodsDetailBean: StoreGoodsDetailBean? = null


    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null or empty speStr shows a fixed prompt string instead; any other value is shown as
        // given.
        if (TextUtils.isEmpty(speStr)) {
            holder.specification_tv?.text = "规格数量选择"
        } else {
            holder.specification_tv?.text = "${speStr}"
        }
        // The listeners are set again on every bind, so a reused holder's taps go to the block of
        // the model bound last.
        holder.specification_layout?.singleClickListener {
            block?.invoke(0)
        }
        holder.evaluate_all?.singleClickListener {
            block?.invoke(1)
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var specification_tv: MyTextView
        lateinit var specification_layout: MyFrameLayout
        lateinit var evaluate_all: MyFrameLayout
        override fun bindView(itemView: View) {
            specification_tv = itemView.findViewById(R.id.specification_tv)
            specification_layout = itemView.findViewById(R.id.specification_layout)
            evaluate_all = itemView.findViewById(R.id.evaluate_all)
        }
    }
}
