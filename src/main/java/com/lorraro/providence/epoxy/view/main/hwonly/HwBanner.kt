/*
 * Shows a rounded banner image taken from the audit data and opens the banner's link in a web view
 * when tapped. Epoxy inflates the layout, Holder.bindView looks up the image view once per
 * inflated view, and bind then loads the image and installs the click handler on every bind.
 */
package com.lorraro.providence.epoxy.view.main.hwonly

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.hw_banner)
abstract class HwBanner : EpoxyModelWithHolder<HwBanner.Holder>() {
    @EpoxyAttribute
    var hwAuditData: MainBean.HuaWeiDataClass? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.banner_img?.loadRound(hwAuditData?.banner?.Path?.fullImageUrl())
        holder.banner_img?.singleClickListener {
            val url = hwAuditData?.banner?.Url
            // The URL is read from the model again at click time, and a null or empty URL makes
            // the tap do nothing.
            if (!TextUtils.isEmpty(url)) {
                startWebViewActivity(holder.banner_img.context, hwAuditData?.banner?.Url)
            }
        }
    }
    class Holder: EpoxyHolder() {
        lateinit var banner_img: RatioImageView
        override fun bindView(itemView: View) {
            banner_img = itemView.findViewById(R.id.banner_img)
            banner_img.rFocus(true)
        }
    }
}
