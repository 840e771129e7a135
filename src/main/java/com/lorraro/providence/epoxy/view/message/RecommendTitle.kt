/*
 * Epoxy model for a section title row that sets the caption text and shows or hides a divider and
 * a pair of side lines, based on three plain properties read on each bind. The holder looks up its
 * four views once in bindView, and bind then only changes text and visibility.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.recommend_title)
abstract class RecommendTitle : EpoxyModelWithHolder<RecommendTitle.Holder>() {
    var msgText: String = "促销推荐"
    var chatListSize: Int? = null
    var hidLeftAndRightLine: Boolean = false

    override fun bind(holder: Holder) {
        super.bind(holder)

        // A null size and a zero size both hide the divider, so chatListSize = 3 shows it and
        // chatListSize = null hides it.
        if (chatListSize == null || chatListSize == 0) {
            holder.line.gone()
        } else {
            holder.line.visible()
        }

        // Both branches set the two side lines explicitly, so a recycled holder does not keep the
        // visibility from an earlier bind.
        if (hidLeftAndRightLine) {
            holder.leftLine.gone()
            holder.rightLine.gone()
        } else {
            holder.leftLine.visible()
            holder.rightLine.visible()
        }

        holder.tv_msg.text = msgText
    }

    class Holder : EpoxyHolder() {
        lateinit var tv_msg: MyTextView
        lateinit var line: View
        lateinit var leftLine: View
        lateinit var rightLine: View

        override fun bindView(itemView: View) {
            line = itemView.findViewById(R.id.line)
            tv_msg = itemView.findViewById(com.lorraro.providence.R.id.tv_msg)
            leftLine = itemView.findViewById(com.lorraro.providence.R.id.leftLine)
            rightLine = itemView.findViewById(com.lorraro.providence.R.id.rightLine)
        }
    }
}
