/*
 * Shows an order's status line as an Epoxy model. Holder.bindView finds the status_text view, and
 * bind writes the bean's statusStr into it.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_order_detail_status)
abstract class ItemViewStoreOrderDetailStatus :
    EpoxyModelWithHolder<ItemViewStoreOrderDetailStatus.Holder>() {

    @EpoxyAttribute
    var bean: GoodsOrderDetailBean? = null
    override fun bind(holder: Holder) {
        super.bind(holder)

        // Calling toString on a nullable value means that a null bean or a null statusStr displays
        // the text null.
        holder.status_text.text = bean?.statusStr.toString()

    }

    class Holder : EpoxyHolder() {

        lateinit var status_text: MyTextView

        override fun bindView(itemView: View) {
            status_text = itemView.findViewById(R.id.status_text)
        }
    }
}
