/*
 * Shows a fixed banner image bundled with the app rather than one from the audit data. The holder
 * sets the image ratio and a click listener that does nothing, once when the view is created, so
 * bind only has to load the drawable.
 */
package com.lorraro.providence.epoxy.view.main.hwonly

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.hw_banner_free_new)
abstract class HwBannerFreeNew : EpoxyModelWithHolder<HwBannerFreeNew.MHolder>() {
    @EpoxyAttribute
    var hwAuditData: MainBean.HuaWeiDataClass? = null
    override fun bind(holder: MHolder) {
        super.bind(holder)
        holder.banner_img?.loadNormal(R.mipmap.hw_free_banner)
    }
    class MHolder: EpoxyHolder() {
        lateinit var banner_img: RatioImageView
        override fun bindView(itemView: View) {
            banner_img = itemView.findViewById(R.id.banner_img)
            // Set here rather than in bind, so it is applied once per inflated view and not again
            // on each rebind.
            banner_img.setRatio(3.45f)
            // Click is consumed without any action
            banner_img?.singleClickListener {
            }
        }
    }
}
