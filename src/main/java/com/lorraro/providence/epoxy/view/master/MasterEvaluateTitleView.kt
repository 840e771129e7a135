/*
 * Renders the header of the reviews section: a title plus an optional "more" link whose tap
 * invokes blockClick.
 */
package com.lorraro.providence.epoxy.view.master

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

/**
 * masters_evaluate_title
 */
@EpoxyModelClass(layout = R.layout.masters_evaluate_title)
abstract class MasterEvaluateTitleView  : EpoxyModelWithHolder<MasterEvaluateTitleView.Holder>(){
    @EpoxyAttribute
    var title : String? = null

    @EpoxyAttribute
    var showMore : Boolean = true

    /**
     * Invoked when the "more" link is tapped; when null, the tap does nothing.
     */
    @EpoxyAttribute var blockClick : (()->Unit)? = null

    override fun bind(holder: Holder) {
        // The title and the link's visibility are updated only for a non-empty title; for a null
        // or empty one, a reused holder keeps its previous text and visibility.
        if(!TextUtils.isEmpty(title)){
            holder.tvTitle.text = title
            if(showMore){
                holder.moreEvaluate.visible()
            }else{
                holder.moreEvaluate.gone()
            }
        }

        // The listener is set on every bind, so a tap reaches the block of the model bound last.
        holder.moreEvaluate.singleClickListener {
            blockClick?.invoke()
        }
    }

    /**
     * Looks up the two views once for each created view.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var tvTitle: MyTextView
        lateinit var moreEvaluate: LinearLayout
        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(com.gaorenhui.vip.R.id.tvTitle)
            moreEvaluate=itemView.findViewById(R.id.more_evaluate)
        }
    }


}
