/*
 * Epoxy model for the top of a goods detail page: an image banner with its indicator, then the
 * goods name, price, struck-through original price and order count. The inner Holder finds the
 * views, sizes the banner and wires one GoodsBannerAdapter. Because Holder is inner, it reads and
 * writes the model's own bannerAdapter and listPath, so model and holder share one adapter. bind
 * then fills that adapter from listPath and writes the texts from storeGoodsDetailBean.
 */
package com.lorraro.providence.epoxy.view.store

import android.graphics.Paint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.adapter.GoodsBannerAdapter
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.banner.Banner
import com.lorraro.providence.view.banner.Indicator
import com.lorraro.providence.view.banner.IndicatorView

@EpoxyModelClass(layout = R.layout.item_view_goods_detail_top_layout)
abstract class ItemViewGoodsDetailTopLayout :
    EpoxyModelWithHolder<ItemViewGoodsDetailTopLayout.Holder>() {

    @EpoxyAttribute
    var listPath: ArrayList<String>? = null

    @EpoxyAttribute
    var storeGoodsDetailBean: StoreGoodsDetailBean? = null

    private var bannerAdapter: GoodsBannerAdapter? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Keeps an adapter the model already has; otherwise takes the one stored on this holder.
        if (bannerAdapter == null) bannerAdapter = holder.adapter
        listPath?.let {
            // Only an empty adapter is filled, so once images are loaded, a later change to
            // listPath does not refresh the banner. A model without its own adapter uses the one
            // its holder was set up with.
            if (bannerAdapter?.itemCount == 0) {
                bannerAdapter?.setData(it)
                bannerAdapter?.notifyDataSetChanged()
            }
        }

        storeGoodsDetailBean?.let {
            // A null name yields the text "null" through toString.
            holder.goods_name?.text = it.goods?.name.toString()
            holder.price?.text = "¥${it.goods?.price}"
            holder.o_price?.text = "¥${it.goods?.original_price}"
            // The count is followed by a fixed suffix, so an order_count of 12 shows "12人请购".
            holder.pay_num?.text = "${it.goods?.order_count}人请购"
        }
    }

    inner class Holder : EpoxyHolder() {

        lateinit var banner: Banner
        lateinit var indicator_view: IndicatorView
        lateinit var goods_name: MyTextView
        lateinit var o_price: MyTextView
        lateinit var price: MyTextView
        lateinit var pay_num: MyTextView
        var adapter: GoodsBannerAdapter? = null

        override fun bindView(itemView: View) {
            banner = itemView.findViewById(R.id.banner)
            indicator_view = itemView.findViewById(com.lorraro.providence.R.id.indicator_view)
            goods_name = itemView.findViewById(R.id.goods_name)
            o_price = itemView.findViewById(com.lorraro.providence.R.id.o_price)
            price = itemView.findViewById(R.id.price)
            pay_num = itemView.findViewById(com.lorraro.providence.R.id.pay_num)

            //设置中划线
            o_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            // Banner height is set to the screen width, so on a 1080 px wide screen the banner is
            // 1080 px tall.
            banner.requestHeight(this.getScreenWidth())
            banner.setAutoPlay(false)
            indicator_view.setIndicatorColor(-986896)
            indicator_view.setIndicatorSelectorColor(-499896)
            banner.setIndicator(indicator_view as Indicator, false)

            // This is the outer model's field, so an adapter it already holds is reused by this
            // holder.
            if (bannerAdapter == null) {
                bannerAdapter = GoodsBannerAdapter(itemView.context)
            }
            banner.setAdapter(bannerAdapter)
            // Stored so that bind can give the same adapter to a model that has none yet.
            adapter = bannerAdapter
            // listPath is read when the item is clicked, not when the listener is set. A null
            // image URL is passed on as an empty string.
            bannerAdapter?.setOnBannerItemClickListener { _, imgUrl ->
                this@Holder.startImageLookActivity(itemView.context, listPath, imgUrl ?: "")
            }

        }
    }
}
