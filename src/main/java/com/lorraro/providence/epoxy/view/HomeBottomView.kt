/*
 * Shows a tappable footer row on the home list. The Holder keeps the whole inflated view, and bind
 * attaches onClick to it through singleClickListener.
 */
package com.lorraro.providence.epoxy.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.view_home_bottom)
abstract class HomeBottomView : EpoxyModelWithHolder<HomeBottomView.Holder>() {
    @EpoxyAttribute
    var onClick: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A listener is attached only when onClick is non-null, and the captured click is invoked
        // on each tap.
        onClick?.let { click ->
            holder.viewItem.singleClickListener {
                click.invoke()
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        override fun bindView(itemView: View) {
            // The whole inflated row is the click target, not a child view.
            viewItem = itemView
        }
    }
}
