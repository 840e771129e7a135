/*
 * Declares an abstract Epoxy model for the item_master_introduce_bottom layout. Its Holder keeps
 * no views, so binding never changes the row's content.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R

/**
 * 老师简介卡片的底边，接在[MasterIntroduceView]之后
 */
@EpoxyModelClass(layout = R.layout.item_master_introduce_bottom)
abstract class MasterIntroduceBottomView : EpoxyModelWithHolder<MasterIntroduceBottomView.Holder>() {
    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {}
    }
}
