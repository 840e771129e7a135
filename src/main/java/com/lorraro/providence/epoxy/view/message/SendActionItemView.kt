/*
 * Epoxy model for a promotion row showing an image, a title and an introduction text. bind puts
 * the bean into the root view's tag. The click listener installed once in bindView reads that tag
 * back at click time and passes it to myBlock, so the bean delivered is always the one bound last.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.send_action_item_view)
abstract class SendActionItemView : EpoxyModelWithHolder<SendActionItemView.Holder>() {

    @EpoxyAttribute
    lateinit var specialOfferBean: SpecialOfferBean

    @EpoxyAttribute
    var myBlock: ((SpecialOfferBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // When the bean was never set, bind skips every update, leaving the earlier tag and
        // content on a recycled holder.
        if (this::specialOfferBean.isInitialized) {
            holder.viewItem.tag = specialOfferBean
            holder.img.loadRound(specialOfferBean.images?.fullImageUrl())
            holder.title.text = specialOfferBean.titles.toString()
            holder.content.text = specialOfferBean.introduction.toString()
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var img: MyImageView
        lateinit var title: MyTextView
        lateinit var content: MyTextView

        override fun bindView(itemView: View) {
            viewItem = itemView
            img = itemView.findViewById(R.id.img)
            title = itemView.findViewById(cn.smssdk.R.id.title)
            content = itemView.findViewById(com.lxj.xpopup.R.id.content)

            itemView.singleClickListener {
                val tag = it.tag ?: return@singleClickListener
                if (tag is SpecialOfferBean) {
                    // Since Holder is an inner class, myBlock here is the property of the model
                    // instance that created this holder, not of any model bound to it later.
                    myBlock?.invoke(tag)
                }
            }
        }
    }
}
