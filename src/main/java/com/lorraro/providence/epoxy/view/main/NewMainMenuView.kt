/*
 * Epoxy model for a home-screen block that shows the `sMenus` products in a nested `RecyclerView`.
 * On each bind it creates a `HomeMenuAdapter`, fills it with `sMenus` and sends a tapped product
 * to `clickBanner`. Taps on the whole item go to `click`. `sMenus` must be assigned before
 * binding.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.adapter.home.HomeMenuAdapter
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.new_main_menu_view)
abstract class NewMainMenuView :EpoxyModelWithHolder<NewMainMenuView.MyHolder>() {

    companion object{
        const val SHARE_VIEW="0"
        const val MASTER_VIEW="1"
        const val HIDE_COMMENT_VIEW="2"
    }

    /**
     * Being lateinit, reading this in bind before it is assigned throws
     * `UninitializedPropertyAccessException`.
     */
    @EpoxyAttribute
    lateinit var sMenus: List<MainBean.ProductBean>
    lateinit var sBean:MainBean.UserDailyLuck

    @EpoxyAttribute
    var click:(()->Unit)?=null

    @EpoxyAttribute
    var clickBanner:((MainBean.ProductBean)->Unit)?=null

    @EpoxyAttribute
    var  needHideCommentView=false

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        val ctx = holder.itemView.context
        // A fresh adapter on every bind replaces the previous one, so the nested list always shows
        // the current `sMenus` rather than data from an earlier model.
        val myHomeBannerAdapter = HomeMenuAdapter(ctx)
        holder.recy.adapter = myHomeBannerAdapter
        myHomeBannerAdapter.setData(sMenus)
        // The first callback argument is ignored; only the bean reaches `clickBanner`.
        myHomeBannerAdapter.setOnBannerItemClickListener { _, bean ->
            clickBanner?.invoke(bean!!)
        }
        // The lambda reads `click` when tapped, so a null `click` makes the tap a no-op.
        holder.itemView.singleClickListener {
            click?.invoke()
        }
    }

    /**
     * The item click listener is set in bind, so it calls the click of the model last bound.
     */
    inner class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var recy: RecyclerView
        override fun bindView(itemView: View) {
            this.itemView = itemView
            recy = itemView.findViewById(R.id.recy)
        }
    }

}
