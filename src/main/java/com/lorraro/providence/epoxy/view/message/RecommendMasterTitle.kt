/*
 * Epoxy model for a section header: bind sets the header text and shows or hides a separator and
 * two side lines from three attributes, using views the Holder looks up once in bindView.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.recommend_master_title)
abstract class RecommendMasterTitle: EpoxyModelWithHolder<RecommendMasterTitle.Holder>() {
    @EpoxyAttribute
    var msgText: String = "为您智能推荐"
    @EpoxyAttribute
    var chatListSize:Int?=null
    @EpoxyAttribute
    var hidLeftAndRightLine: Boolean  = false
    override fun bind(holder: Holder) {
        super.bind(holder)
        // The separator shows only when chatListSize is neither null nor zero, e.g. 3 shows it and
        // 0 hides it.
        if (chatListSize==null || chatListSize==0) holder.line.gone() else holder.line.visible()
        // Both branches set visibility explicitly because a recycled holder keeps the state of its
        // last binding.
        if (hidLeftAndRightLine){
            holder.leftLine.gone()
            holder.rightLine.gone()
        }else{
            holder.leftLine.visible()
            holder.rightLine.visible()
        }
        holder.tv_msg.text = msgText
    }

    class Holder:EpoxyHolder(){
        lateinit var line:View
        lateinit var tv_msg:MyTextView
        lateinit var leftLine: View
        lateinit var rightLine: View

        override fun bindView(itemView: View) {
            line=itemView.findViewById(R.id.line)
            tv_msg=itemView.findViewById(R.id.tv_msg)
            leftLine=itemView.findViewById(R.id.leftLine)
            rightLine=itemView.findViewById(R.id.rightLine)
        }

    }
}
