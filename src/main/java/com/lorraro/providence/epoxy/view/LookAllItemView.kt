/*
 * Epoxy model for a "look all" row whose whole item view is the click target: the holder keeps the
 * inflated root view, and bind hands onClick to it through singleClickListener.
 */
package com.lorraro.providence.epoxy.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.lorraro.providence.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.look_all_item_view)
abstract class LookAllItemView : EpoxyModelWithHolder<LookAllItemView.Holder>() {
    @EpoxyAttribute
    var onClick: (() -> Unit)? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // No listener is attached when onClick is null.
        onClick?.let { block -> holder.viewItem.singleClickListener { block() } }
    }

    class Holder : EpoxyHolder() {
        lateinit var viewItem: View

        override fun bindView(itemView: View) {
            viewItem = itemView
        }
    }

}
