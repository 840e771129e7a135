/*
 * Binds the header of the message list: a banner pager fed from mineBean.Banner and a row with an
 * unread badge. The banner adapter lives on the holder and is reused across binds, while the click
 * listeners are set again on each bind so they call this model's lambdas. Auto-turning starts only
 * when there are banners, and it is stopped both for an empty list and in unbind.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.banner.Banner

/**
 * 消息列表顶部：广告轮播（mineBean.Banner，点击回调其url）与客服说明行（未读数角标，点击回调其文字）
 */
abstract class ConversationTopItemView : EpoxyModelWithHolder<ConversationTopItemView.Holder>() {

    /**
     * null counts as 0, which hides the badge; above 99 the badge shows "99+".
     */
    var unReadMsgNum: Int? = null
    var mineBean: MineBean? = null
    var bannerItemCLick: ((String) -> Unit)? = null
    var descClick: ((String) -> Unit)? = null
    @JvmField
    var myBlock: ((Int) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val banners = mineBean?.Banner
        if (banners.isNullOrEmpty()) {
            holder.banner.stopTurning()
            holder.banner.gone()
        } else {
            holder.banner.visible()
            val adapter = holder.adapter ?: BannerAdapter(holder.banner.context).also { holder.adapter = it }
            adapter.setData(banners)
            // Banner items without a Url are ignored.
            adapter.setOnBannerItemClickListener { _, item -> item?.Url?.let { bannerItemCLick?.invoke(it) } }
            holder.banner.adapter = adapter
            adapter.notifyDataSetChanged()
            holder.banner.startTurning()
        }
        val num = unReadMsgNum ?: 0
        if (num > 0) {
            holder.unread.visible()
            holder.unread.text = if (num > 99) "99+" else num.toString()
        } else {
            holder.unread.gone()
        }
        // Passes the text the desc view shows at the moment of the tap, not a value from this
        // model.
        holder.desc.singleClickListener { descClick?.invoke(holder.desc.text.toString()) }
    }

    override fun unbind(holder: Holder) {
        super.unbind(holder)
        // Stops auto-turning once the row is recycled, so a detached banner does not keep
        // scrolling.
        holder.banner.stopTurning()
    }

    class Holder : EpoxyHolder() {
        lateinit var banner: Banner
        lateinit var desc: MyTextView
        lateinit var unread: MyTextView
        var adapter: BannerAdapter? = null

        override fun bindView(itemView: View) {
            banner = itemView.findViewById(R.id.banner)
            desc = itemView.findViewById(R.id.desc)
            unread = itemView.findViewById(R.id.market)
        }
    }
}
