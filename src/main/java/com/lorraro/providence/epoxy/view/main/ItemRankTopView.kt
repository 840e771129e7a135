/*
 * Shows a rank heading's name and opens the rank screen for idStr when its go area is tapped.
 * Holder finds both views, and bind fills them.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startRankActivity
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_rank_top)
abstract class ItemRankTopView : EpoxyModelWithHolder<ItemRankTopView.Holder>() {

    @EpoxyAttribute
    var nameStr: String? = null

    @EpoxyAttribute
    var idStr: String? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Through the string template, a null nameStr becomes the literal text null rather than an
        // empty label.
        holder.name_tv?.text = "$nameStr"

        holder.goLayout?.singleClickListener {
            // orEmpty turns a null idStr into an empty string, so startRankActivity receives an
            // empty string instead of null.
            startRankActivity(holder.goLayout.context, idStr.orEmpty())
        }

    }

    class Holder : EpoxyHolder() {
        lateinit var name_tv: MyTextView
        lateinit var goLayout: View
        override fun bindView(itemView: View) {
            name_tv = itemView.findViewById(R.id.name_tv)
            goLayout = itemView.findViewById(R.id.goLayout)
        }
    }
}
