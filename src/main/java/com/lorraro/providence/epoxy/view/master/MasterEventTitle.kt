/*
 * Declares an abstract Epoxy model for the item_master_event_title layout. Its Holder ignores the
 * item view, so every bound row looks identical.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R

/**
 * 老师大事记标题行，位于[MasterEventView]各行之上
 */
@EpoxyModelClass(layout = R.layout.item_master_event_title)
abstract class MasterEventTitle : EpoxyModelWithHolder<MasterEventTitle.Holder>() {
    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {}
    }
}
