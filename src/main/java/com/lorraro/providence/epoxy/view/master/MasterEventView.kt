/*
 * Epoxy model for one event row, where bind writes the time with a fixed suffix, sets the content
 * and shows or hides a divider line according to showLine. The Holder finds the three views once
 * in bindView, and bind only fills them in.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_master_event)
abstract class MasterEventView : EpoxyModelWithHolder<MasterEventView.Holder>() {
    @EpoxyAttribute
    var showLine: Boolean = true
    @EpoxyAttribute
    var time: String? = null
    @EpoxyAttribute
    var content: String? = null


    override fun bind(holder: Holder) {
        holder.time.text = time + "年"
        holder.content.text = content
        if (showLine) {
            holder.line.visible()
        } else {
            // With showLine false, the divider is hidden with inVisible rather than gone. showLine
            // defaults to true, so the line shows unless a caller turns it off.
            holder.line.inVisible()
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var time: MyTextView
        lateinit var content: MyTextView
        lateinit var line: View

        override fun bindView(itemView: View) {
            time = itemView.findViewById(R.id.time)
            content = itemView.findViewById(R.id.content)
            line = itemView.findViewById(R.id.line)
        }
    }
}
