/*
 * Renders one collected-goods row in an Epoxy list. bind fills a recycled Holder from goodsBean
 * and passes taps on the row body and on the cancel control back to the caller through the two
 * callbacks, each of which receives the bound bean. Holder looks its views up once, in bindView,
 * before bind uses them.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.aitsuki.swipe.SwipeLayout
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_goods_collect_layout)
abstract class GoodsCollectItemView : EpoxyModelWithHolder<GoodsCollectItemView.Holder>() {

    /**
     * Receives the bean when the row body is tapped; if it is left null, the tap does nothing.
     */
    @EpoxyAttribute
    var onItemClick: ((EaseGoodsBean) -> Unit)? = null

    @EpoxyAttribute
    var onCancelCollectClick: ((EaseGoodsBean) -> Unit)? = null

    @EpoxyAttribute
    lateinit var goodsBean: EaseGoodsBean


    override fun bind(holder: Holder) {
        super.bind(holder)
        // With no bean bound, the row keeps whatever it showed before.
        if (!this::goodsBean.isInitialized) return
        // Rows are reused, so a swipe menu left open on an earlier item is closed before new data
        // is shown.
        holder.swipeLayout.closeMenu()
        holder.ivThumb.loadRound(goodsBean.thumb?.fullImageUrl())
        // A null name shows as empty text instead of the previous row's name.
        holder.tvName.text = goodsBean.name ?: ""
        holder.tvAttr.text = goodsBean.displayAttrStr()
        holder.content.singleClickListener {
            onItemClick?.invoke(goodsBean)
        }
        holder.tvCancelCollect.singleClickListener {
            onCancelCollectClick?.invoke(goodsBean)
        }
    }


    /**
     * bindView resolves each view by id within the item view.
     */
    class Holder : EpoxyHolder() {
        lateinit var ivThumb: ImageView
        lateinit var tvName: MyTextView
        lateinit var tvAttr: MyTextView
        lateinit var content: View
        lateinit var tvCancelCollect: MyTextView
        lateinit var swipeLayout: SwipeLayout
        override fun bindView(itemView: View) {
            swipeLayout = itemView.findViewById(R.id.swipe_layout)
            content = itemView.findViewById(R.id.content)
            ivThumb = itemView.findViewById(R.id.ivThumb)
            tvName = itemView.findViewById(R.id.tvName)
            tvAttr = itemView.findViewById(R.id.tvAttr)
            tvCancelCollect = itemView.findViewById(R.id.tvCancelCollect)
        }
    }


}
