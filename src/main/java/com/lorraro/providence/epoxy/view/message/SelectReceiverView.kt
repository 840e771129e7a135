/*
 * Epoxy model for one selectable receiver row showing an avatar, a nickname and a selected-state
 * mark. bind stores the bean in the root view's tag and copies the click callback into the holder.
 * The click listener installed once in bindView reads both back at click time, so a tap reaches
 * whichever bean and callback were bound last.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.select_receiver_view)
abstract class SelectReceiverView : EpoxyModelWithHolder<SelectReceiverView.Holder>() {

    @EpoxyAttribute
    lateinit var specialOfferBean: SelectReceiverBean

    @EpoxyAttribute
    var myBlock: ((SelectReceiverBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // When the bean was never set, bind changes nothing, so a recycled holder keeps the tag,
        // callback and content from its earlier bind.
        if (this::specialOfferBean.isInitialized) {
            holder.viewItem.tag = specialOfferBean
            holder.myBlock = myBlock
            holder.img.loadRound(specialOfferBean.photoURL?.fullImageUrl())
            holder.title.text = specialOfferBean.nickName.toString()
            // The mark follows isCheck only as of this bind, so a changed isCheck shows only after
            // the row is bound again.
            holder.selImg.isSelected = specialOfferBean.isCheck
        }
    }

    /**
     * The holder reads the myBlock stored by the most recent bind.
     */
    inner class Holder : EpoxyHolder() {
        var myBlock: ((SelectReceiverBean) -> Unit)? = null
        lateinit var viewItem: View
        lateinit var img: MyImageView
        lateinit var title: MyTextView
        lateinit var selImg: MyImageView

        override fun bindView(itemView: View) {
            viewItem = itemView
            img = itemView.findViewById(R.id.img)
            title = itemView.findViewById(cn.smssdk.R.id.title)
            selImg = itemView.findViewById(R.id.selImg)

            // The listener is registered once per view and checks the tag's type, so a missing or
            // foreign tag is ignored.
            itemView.singleClickListener {
                val tag = it.tag ?: return@singleClickListener
                if (tag is SelectReceiverBean) {
                    myBlock?.invoke(tag)
                }
            }
        }
    }
}
