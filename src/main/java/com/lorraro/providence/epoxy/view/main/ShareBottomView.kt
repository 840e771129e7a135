/*
 * Epoxy model for a single button row whose label comes from `bean.Title`, falling back to a
 * default literal. `backgroundSource` sets the button's background and also picks the click
 * behavior. When it is 0, taps pass an empty string and the row background is set to white.
 * Otherwise taps pass `bean.Url`.
 */
package com.lorraro.providence.epoxy.view.main

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.share_bottom_view)
abstract class ShareBottomView :
    EpoxyModelWithHolder<ShareBottomView.Holder>() {

    @EpoxyAttribute
    var bean: AllOrderReviewBean.ListBottomGuidanceBean? = null
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null
    @EpoxyAttribute
    var backgroundSource=R.drawable.shape_stroke_c0_round20

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The fallback text is used when either `bean` or its `Title` is null.
        holder.tvShareItem?.text = bean?.Title?:"查看更多"
        holder.tvShareItem?.singleClickListener {
            // A zero `backgroundSource` doubles as a mode flag here and in the background logic
            // below.
            if (backgroundSource==0)
                click?.invoke("")
            else
                click?.invoke(bean?.Url?:return@singleClickListener)
        }
        // A resource id of 0 removes the button's background.
        holder.tvShareItem?.setBackgroundResource(backgroundSource)
        // For any nonzero `backgroundSource`, the row's own background is not changed here.
        if (backgroundSource==0){
            holder.itemView?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    class Holder : EpoxyHolder() {
        var tvShareItem: TextView? = null
        var itemView:View?=null
        override fun bindView(itemView: View) {
            tvShareItem = itemView.findViewById(com.gaorenhui.vip.R.id.tv_share_item)
            this.itemView=itemView
        }
    }
}
