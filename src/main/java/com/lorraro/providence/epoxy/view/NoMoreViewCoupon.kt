/*
 * Epoxy model for the coupon "no more" footer with two click targets: the root view runs block and
 * the ivNoMonth view runs blocks. Listeners are attached once when the holder binds its views, and
 * each bind points the holder at the current model, so a click runs the callbacks of the model
 * bound last.
 */
package com.lorraro.providence.epoxy.view

import android.util.Log
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass( layout = R.layout.item_coupon_nomore)
abstract class NoMoreViewCoupon : EpoxyModelWithHolder<NoMoreViewCoupon.Holder>() {

    /**
     * Inner so the click listeners can read the bound model's block and blocks when a click happens.
     */
    inner class Holder : EpoxyHolder() {
        var model: NoMoreViewCoupon = this@NoMoreViewCoupon
        lateinit var ivNoMonth : View
        lateinit var rootView : View

        override fun bindView(itemView: View) {
            ivNoMonth= itemView.findViewById<View>(R.id.ivNoMonth)
            rootView= itemView.findViewById<View>(R.id.rootView)
            rootView.singleClickListener {
                // A click does nothing while the matching callback attribute has not been
                // assigned, since reading an uninitialized lateinit property would throw.
                if (model::block.isInitialized)
                {
                    model.block.invoke()
                }
            }
            ivNoMonth.singleClickListener {
                Log.e("wwwwwwwwwwwwww", "initViews:33 ")

                if (model::blocks.isInitialized)
                {
                    Log.e("wwwwwwwwwwwwww", "initViews:333333 ")

                    model.blocks.invoke()
                }
            }
        }
    }
    @EpoxyAttribute
    lateinit var block: (  () -> Unit)
    @EpoxyAttribute
    lateinit var blocks: (  () -> Unit)

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.model = this
    }

}
