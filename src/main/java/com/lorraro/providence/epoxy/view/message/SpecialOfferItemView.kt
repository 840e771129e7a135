/*
 * Renders one special-offer row in an Epoxy list. bind fills a reused Holder with the offer's
 * rounded image, title, summary and ended overlay, and it stores the offer as the row view's tag.
 * The Holder looks up its views once in bindView and sets a single click listener there. That
 * listener reads the tag back and passes the offer to myBlock, so a click only reaches the
 * callback after bind has run.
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
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.special_offer_item_view)
abstract class SpecialOfferItemView : EpoxyModelWithHolder<SpecialOfferItemView.Holder>() {

    @EpoxyAttribute
    lateinit var specialOfferBean: SpecialOfferBean

    /**
     * Receives the clicked offer; while it is null, clicks do nothing.
     */
    @EpoxyAttribute
    var myBlock: ((SpecialOfferBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With no offer set, the holder's views keep whatever the previous bind left in them.
        if (!this::specialOfferBean.isInitialized) return
        // The click listener is set once per holder, so the tag is how it finds the offer bound at
        // the moment of the click.
        holder.viewItem.tag = specialOfferBean
        holder.img.loadRound(specialOfferBean.photoUrl?.fullImageUrl(), getDp(8))
        if (specialOfferBean.isEnd == "1") {
//            图片上方显示 已结束 蒙层
            holder.finish_layout.visible()
        } else {
            holder.finish_layout.gone()
        }
        holder.title.text = specialOfferBean.title.toString()
        holder.content.text = specialOfferBean.summary.toString()
    }

    inner class Holder : EpoxyHolder() {
        lateinit var img: MyImageView

        lateinit var finish_layout: View

        lateinit var title: MyTextView

        lateinit var content: MyTextView

        lateinit var viewItem: View
        override fun bindView(itemView: View) {
            viewItem = itemView
            img = itemView.findViewById(R.id.img)
            finish_layout = itemView.findViewById(R.id.finish_layout)
            title = itemView.findViewById(R.id.title)
            content = itemView.findViewById(R.id.content)

            itemView.singleClickListener {
                val tag = it.tag ?: return@singleClickListener
                val spBean = tag as? SpecialOfferBean ?: return@singleClickListener
                // As an inner class, Holder reads myBlock from the model instance that created it.
                myBlock?.invoke(spBean)
            }
        }
    }
}
