/*
 * Epoxy row model that shows "下一课：" followed by the title of the next directory entry and passes
 * that entry to myBlock when the row is tapped. The holder uses the whole item view as the tap
 * target.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.next_class_info_item_view)
abstract class NextClassInfoItemView : EpoxyModelWithHolder<NextClassInfoItemView.Holder>() {
    @EpoxyAttribute
    var direData : OnLineVideoBean.DirectoryBean? = null

    @EpoxyAttribute
    var myBlock : ((directoryBean : OnLineVideoBean.DirectoryBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With no entry set, the text and the listener from a previous bind stay as they were.
        if (direData != null) {
            holder.nex_class_tv.text = "下一课：" + direData?.title

            holder.viewItem.singleClickListener {
                // The entry is read when the tap happens, and nothing happens while myBlock is
                // null.
                myBlock?.invoke(direData!!)
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var viewItem : View
        lateinit var nex_class_tv : MyTextView
        override fun bindView(itemView: View) {
            // The root view itself serves as the click target, so a tap anywhere on the row
            // counts.
            viewItem = itemView
            nex_class_tv = itemView.findViewById(R.id.nex_class_tv)
        }
    }
}
