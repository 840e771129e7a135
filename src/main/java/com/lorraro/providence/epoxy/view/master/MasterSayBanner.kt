/*
 * An Epoxy model that shows a banner carousel built from a list of banner beans. The holder's
 * bindView creates the adapter and attaches it to the Banner view; bind then pushes the current
 * banner list into that adapter and refreshes it. The adapter lives on the model, so bind depends
 * on bindView having run first.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.view.banner.Banner

@EpoxyModelClass(layout = R.layout.master_say_banner)
abstract class MasterSayBanner : EpoxyModelWithHolder<MasterSayBanner.Holder>() {
    /**
     * Null until the holder's bindView runs; each bindView replaces it with a new adapter.
     */
    var bannerAdapter: BannerAdapter? = null
    @EpoxyAttribute
    var banner: ArrayList<SystemInfoBean.BannerBean>? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null banner list leaves the adapter showing its previous items.
        banner?.apply {
            bannerAdapter?.setData(this)
            bannerAdapter?.notifyDataSetChanged()
        }
    }

    inner class Holder : EpoxyHolder() {
        var bannerView: Banner? = null

        override fun bindView(v: View) {
            bannerAdapter = BannerAdapter(v!!.context)
            bannerView = v.findViewById(R.id.banner)
            bannerView?.adapter = bannerAdapter
            bannerAdapter?.setOnBannerItemClickListener { _, _ ->
            }
        }
    }
}
