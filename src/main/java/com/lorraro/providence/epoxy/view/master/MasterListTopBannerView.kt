/*
 * Shows one rounded banner image through Epoxy. bind loads the bean's Path and sets a click that
 * passes the bean to onBannerClick. If Path is null or empty, bind clears the image and the
 * listener and returns.
 */
package com.lorraro.providence.epoxy.view.master

import android.annotation.SuppressLint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.master_list_top_banner)
abstract class MasterListTopBannerView : EpoxyModelWithHolder<MasterListTopBannerView.Holder>() {

    @EpoxyAttribute
    var banner: MasterListBean.TopTuiBannerBean? = null

    @EpoxyAttribute
    var onBannerClick: ((MasterListBean.TopTuiBannerBean) -> Unit)? = null

    class Holder : EpoxyHolder() {
        lateinit var ivBanner: MyImageView
        override fun bindView(itemView: View) {
            ivBanner = itemView.findViewById(R.id.iv_banner)
        }
    }

    override fun bind(holder: Holder) {
        val bean = banner
        val path = bean?.Path
        // A recycled holder keeps the last image and listener, so an empty path clears both.
        if (path.isNullOrEmpty()) {
            holder.ivBanner.setImageDrawable(null)
            holder.ivBanner.setOnClickListener(null)
            return
        }

        holder.ivBanner.loadRound(path.fullImageUrl(), 10.dp)
        holder.ivBanner.singleClickListener {
            // bean is the value captured at bind time; because path was non-null there, bean is
            // non-null too, and the guard only returns early.
            val bannerBean = bean ?: return@singleClickListener
            onBannerClick?.invoke(bannerBean)
        }
    }

}
