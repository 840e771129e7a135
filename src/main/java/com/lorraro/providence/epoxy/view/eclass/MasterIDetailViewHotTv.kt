/*
 * Declares an abstract Epoxy model tied to the master_item_detail_view_hot_tv layout. The Holder's
 * bindView keeps no view reference, so nothing on the row changes from one item to the next.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R

/**
 * 详情页评论列表上方的“热门评论”标题
 */
@EpoxyModelClass(layout = R.layout.master_item_detail_view_hot_tv)
abstract class MasterIDetailViewHotTv : EpoxyModelWithHolder<MasterIDetailViewHotTv.Holder>() {
    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {}
    }
}
