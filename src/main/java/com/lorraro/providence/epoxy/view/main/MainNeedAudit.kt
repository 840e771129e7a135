/*
 * Builds an Epoxy list item from its layout with three tap targets. The holder finds the five
 * views once, and bind gives each a click listener. The text and image for each side share one
 * callback, so either one triggers it.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.item_main_edit_audit)
abstract class MainNeedAudit : EpoxyModelWithHolder<MainNeedAudit.Holder>() {
    class Holder : EpoxyHolder() {
        lateinit var xstw: View
        lateinit var textWoman: View
        lateinit var textMan: View
        lateinit var imageWoman: ImageView
        lateinit var imageMan: ImageView
        /**
         * Epoxy calls this when it creates a holder for a new item view; reading the lateinit
         * fields before then throws.
         */
        override fun bindView(itemView: View) {
            xstw = itemView.findViewById(R.id.xstw)
            textWoman = itemView.findViewById(R.id.textWoMan)
            textMan = itemView.findViewById(R.id.textMan)
            imageWoman = itemView.findViewById(R.id.imageWoman)
            imageMan = itemView.findViewById(R.id.imageMan)
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.apply {
            // Listeners are set again on every bind and read the callbacks only when tapped, so
            // callbacks assigned after binding still take effect.
            xstw.singleClickListener {
                clickXstw?.invoke()
            }
            textWoman.singleClickListener {
                clickWoman?.invoke()
            }
            imageWoman.singleClickListener {
                clickWoman?.invoke()
            }
            textMan.singleClickListener {
                clickMan?.invoke()
            }
            imageMan.singleClickListener {
                clickMan?.invoke()
            }
        }

    }

    /**
     * Each callback may stay null, in which case its views still accept taps but do nothing.
     */
    var clickXstw : (()->Unit)?=null
    var clickWoman : (()->Unit)?=null
    var clickMan : (()->Unit)?=null
}
