/*
 * Shows the shared empty-data layout for an empty cart: a fixed message and image, with the
 * layout's action button hidden. bind sets all three views on every call, so a recycled holder
 * always ends up in the same state.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 购物车为空
 */
@EpoxyModelClass(layout = R.layout.view_empty_data)
abstract class EmptyCartDataView : EpoxyModelWithHolder<EmptyCartDataView.Holder>() {

    override fun bind(holder: Holder) {
        holder.content?.text = "购物车还是空的"
        holder.img?.setImageResource(R.mipmap.zwsj)
        holder.btn?.visibility = View.GONE
    }

    class Holder : EpoxyHolder() {
        /**
         * Nullable so that any of the three views may be absent from the layout; bind then skips
         * it.
         */
        var content: MyTextView? = null
        var img: MyImageView? = null
        var btn: View? = null
        override fun bindView(itemView: View) {
            content = itemView.findViewById(R.id.empty_content)
            img = itemView.findViewById(R.id.empty_img)
            btn = itemView.findViewById(R.id.empty_btn)
        }
    }
}
