/*
 * Declares an abstract Epoxy model bound to the no_more_view layout. Its Holder binds nothing, so
 * the row always shows the layout exactly as inflated.
 */
package com.lorraro.providence.epoxy.view

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R

/**
 * 列表底部“没有更多了”
 */
@EpoxyModelClass(layout = R.layout.no_more_view)
abstract class NoMoreView : EpoxyModelWithHolder<NoMoreView.Holder>() {
    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {}
    }
}
