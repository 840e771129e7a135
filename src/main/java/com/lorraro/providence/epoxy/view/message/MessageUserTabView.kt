/*
 * Renders a three-tab header as an Epoxy model. Each bind resets every tab to the plain style,
 * then highlights the tab whose code equals current. It also wires each tab's click to block with
 * that tab's code: 1, 2 or 5. The third tab is shown and clickable only when
 * MyConstants.NEED_AUDIT is false. Holder looks up the views once, so bind can restyle them on
 * every rebind.
 */
package com.lorraro.providence.epoxy.view.message

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.message_user_tab_view)
abstract class MessageUserTabView: EpoxyModelWithHolder<MessageUserTabView.Holder>() {

    /**
     * Receives the code of the clicked tab (1, 2 or 5); while it is null, clicks do nothing.
     */
    @EpoxyAttribute
    var block: ((Int) -> Unit)? = null

    @EpoxyAttribute
    var unRead1 = 0

    @EpoxyAttribute
    var unRead2 = 0

    /**
     * Tab code to highlight, using the same values passed to block, so a click handler can store
     * the code and rebind with it. Any value other than 1, 2 or 5 leaves every tab unhighlighted.
     */
    @EpoxyAttribute
    var current: Int = 1

    override fun bind(holder: Holder) {
        super.bind(holder)

        val textColorNew = Color.parseColor("#333333")
        val textColorHit = Color.parseColor("#FE5586")
        // All tabs are reset first because a recycled holder keeps its earlier styling; without
        // this, an old highlight would stay beside the new one.
        holder.line1.gone()
        holder.line2.gone()
        holder.line3.gone()
        holder.tv1.setTextColor(textColorNew)
        holder.tv2.setTextColor(textColorNew)
        holder.tv3.setTextColor(textColorNew)
        holder.tv1.textSize = 13.0f
        holder.tv2.textSize = 13.0f
        holder.tv3.textSize = 13.0f
        // The selected tab gets its underline, the highlight colour and a 15 label size, while the
        // others keep 13.
        when (current) {
            1 -> {
                holder.line1.visible()
                holder.tv1.setTextColor(textColorHit)
                holder.tv1.textSize = 15.0f
            }
            2 -> {
                holder.line2.visible()
                holder.tv2.setTextColor(textColorHit)
                holder.tv2.textSize = 15.0f
            }
            5 -> {
                holder.line3.visible()
                holder.tv3.setTextColor(textColorHit)
                holder.tv3.textSize = 15.0f
            }
        }

        holder.tag1layout?.singleClickListener {
            block?.invoke(1)
        }
        holder.tag2layout?.singleClickListener {
            block?.invoke(2)
        }

        // When NEED_AUDIT is true the third tab is hidden and no listener is attached, so code 5
        // is not sent from this view.
        if (MyConstants.NEED_AUDIT) {
            holder.tag3layout.gone()
        } else {
            holder.tag3layout.visible()
            holder.tag3layout.singleClickListener {
                block?.invoke(5)
            }
        }

    }

    class Holder : EpoxyHolder() {
        lateinit var tag1layout: View
        lateinit var tag2layout: View
        lateinit var tag3layout: View
        lateinit var tv1: MyTextView
        lateinit var tv2: MyTextView
        lateinit var tv3: MyTextView
        lateinit var line1: View
        lateinit var line2: View
        lateinit var line3: View
        lateinit var read1: View
        lateinit var read2: View
        lateinit var read3: View
        /**
         * Every lateinit field must be assigned here before bind reads it; reading one earlier
         * throws.
         */
        override fun bindView(itemView: View) {
            tag1layout = itemView.findViewById(R.id.tag1layout)
            tag2layout = itemView.findViewById(R.id.tag2layout)
            tag3layout = itemView.findViewById(R.id.tag3layout)
            tv1 = itemView.findViewById(R.id.tv1)
            tv2 = itemView.findViewById(R.id.tv2)
            tv3 = itemView.findViewById(R.id.tv3)
            line1 = itemView.findViewById(R.id.line1)
            line2 = itemView.findViewById(R.id.line2)
            line3 = itemView.findViewById(R.id.line3)
            read1 = itemView.findViewById(R.id.read1)
            read2 = itemView.findViewById(R.id.read2)
            read3 = itemView.findViewById(R.id.read3)
        }
    }
}
