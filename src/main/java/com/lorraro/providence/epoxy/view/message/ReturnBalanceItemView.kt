/*
 * Epoxy model for one tappable row that forwards a click on its return_balance view to the
 * callback given as a model attribute; the holder finds that view once and bind attaches the
 * listener.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.return_balance_item_view)
abstract class ReturnBalanceItemView : EpoxyModelWithHolder<ReturnBalanceItemView.Holder>() {

    @EpoxyAttribute
    var retrunBalanceClick: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // The listener is set again on every bind so it captures this model's current callback,
        // and a null callback makes the tap do nothing.
        holder.return_balance?.singleClickListener {
            retrunBalanceClick?.invoke()
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var return_balance: View
        override fun bindView(itemView: View) {
            return_balance = itemView.findViewById(R.id.return_balance)
        }
    }
}
