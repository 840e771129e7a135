/*
 * Epoxy model for a list row that shows the college description of an OnLineVideoBean; the Holder
 * looks up the text view once and bind fills it.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.intro_class_item_view)
abstract class IntroClassItemView : EpoxyModelWithHolder<IntroClassItemView.Holder>() {
    @EpoxyAttribute
    lateinit var bean: OnLineVideoBean

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (::bean.isInitialized) {
            // A null description shows as empty text, which also clears any text left over from a
            // recycled row.
            holder.desc.text = bean.collegeDesc ?: ""
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var desc: MyTextView

        override fun bindView(itemView: View) {
            desc = itemView.findViewById(R.id.desc)
        }
    }
}
