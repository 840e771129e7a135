/*
 * An Epoxy model that shows one line of text. The holder finds the tvContent view once, and bind
 * writes the content attribute into it, skipping the write when the view was not found.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.master_time_over_item_view)
abstract class MasterTimeOverItemView : EpoxyModelWithHolder<MasterTimeOverItemView.Holder>() {
	@EpoxyAttribute
	@JvmField
	var content: String = ""

	override fun bind(holder: Holder) {
		super.bind(holder)
		holder.run {
			tvContent?.setText(content)
		}
	}

	inner class Holder : EpoxyHolder() {
		var tvContent: MyTextView? = null
		override fun bindView(itemView: View) {
			tvContent = itemView.findViewById(R.id.tvContent)

		}
	}
}
